// Stand-in for FlexibleAdapter's IFilterable (not served for the support library): item that matches a search text.
package eu.davidea.flexibleadapter.items;

public interface IFilterable {

    boolean filter(String constraint);
}
