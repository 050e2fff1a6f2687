package eu.davidea.flexibleadapter.items;

// Stand-in for FlexibleAdapter's item that belongs to a section header.
public interface ISectionable {
    IHeader getHeader();

    void setHeader(IHeader header);
}
