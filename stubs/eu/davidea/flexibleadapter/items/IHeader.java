package eu.davidea.flexibleadapter.items;

// Stand-in for FlexibleAdapter's section header marker.
public interface IHeader {
}
