package eu.davidea.flexibleadapter.items;

import java.util.List;

// Stand-in for FlexibleAdapter's expandable item: while expanded, its sub items follow it in the list.
public interface IExpandable<S> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<S> getSubItems();
}
