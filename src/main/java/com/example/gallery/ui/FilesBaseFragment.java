/*
 * Loads media on a background thread and reports back to the UI thread through a Handler, for
 * subclasses that supply fetchFromCursor and fetchCompleted. onStart creates the handler,
 * registers a MediaStore observer and starts a load; each change the observer sees starts a fresh
 * load after stopping the running one. onStop interrupts and joins the loader, unregisters the
 * observer and drops pending messages, so loads run only between onStart and onStop.
 */
package com.example.gallery.ui;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gallery.R;
import com.example.gallery.adapter.CustomImageSelectBucketAdapter;
import com.example.gallery.utility.Utils;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class FilesBaseFragment extends Fragment {

    /**
     * Message codes posted by the loader thread and handled only by the handler made in onStart.
     */
    private final int FETCH_STARTED = 2001;
    private final int FETCH_COMPLETED = 2002;
    protected RecyclerView recyclerView;
    protected RecyclerView recyclerViewSelected;
    protected TextView txtNoItems;
    protected AVLoadingIndicatorView progressBar;
    protected Handler handler;
    protected CustomImageSelectBucketAdapter adapter;
    protected Utils utils;
    protected ContentObserver observer;
    /**
     * The single loader thread, replaced on every load.
     */
    protected Thread thread;

    public FilesBaseFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils=Utils.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frag_photos,container,false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerViewSelected = view.findViewById(R.id.recyclerViewSelected);
        progressBar = view.findViewById(R.id.progressBar);
        txtNoItems = view.findViewById(R.id.txtNoItems);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A Handler built without a Looper binds to the thread that runs onStart, the main thread,
        // so both messages touch views there. A completed load builds the adapter through
        // fetchCompleted the first time, and afterwards only redraws whichever adapter is
        // attached.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case FETCH_STARTED:
                        progressBar.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        break;
                    case FETCH_COMPLETED:
                        progressBar.setVisibility(View.GONE);
                        if (recyclerView.getAdapter() == null) {
                            fetchCompleted();
                        } else {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };

        // Passing the handler makes onChange run on the main thread; each change reloads the whole
        // library.
        observer = new ContentObserver(handler) {

            @Override
            public void onChange(boolean selfChange) {
                loadFiles();
            }
        };
        getActivity().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer);
        loadFiles();
    }

    private void loadFiles() {
        // abortLoading blocks until the old thread finishes, so two loaders never run at once.
        abortLoading();
        thread = new Thread(new ImageLoaderRunnable());
        thread.start();
    }

    private void abortLoading() {
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            try {
                // join waits on the calling thread, here the main thread, until the loader notices
                // the interrupt or ends.
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        abortLoading();
        getActivity().getContentResolver().unregisterContentObserver(observer);
        observer = null;
        if (handler != null) {
            // Removing queued messages stops a FETCH_COMPLETED from reaching views after the
            // fragment has stopped.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    /**
     * Fetch from cursor.
     */

    protected abstract void fetchFromCursor();

    /**
     * Called on the UI thread once fetching has completed.
     */

    protected abstract void fetchCompleted();

    /**
     * Notifying adapter after updating media
     */
    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class ImageLoaderRunnable implements Runnable {
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // The spinner appears only on the first load; later reloads keep the current grid
            // visible.
            if (adapter == null) {
                Message message = handler.obtainMessage();
                message.what = FETCH_STARTED;
                message.sendToTarget();
            }
            // Check if the thread is interrupted and abort if needed.
            if (!Thread.interrupted()) {
                fetchFromCursor();
                Message message = handler.obtainMessage();
                message.what = FETCH_COMPLETED;
                message.sendToTarget();

                if (Thread.interrupted()) {
                    return;
                }
            }
        }
    }
}
