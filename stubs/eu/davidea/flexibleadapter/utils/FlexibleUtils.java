package eu.davidea.flexibleadapter.utils;

// Stand-in for FlexibleAdapter's FlexibleUtils (log helpers).
public final class FlexibleUtils {
    private FlexibleUtils() {
    }

    public static String getClassName(Object o) {
        return o == null ? "null" : o.getClass().getSimpleName();
    }
}
