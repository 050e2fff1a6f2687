/*
 * Describes one feature tile by an integer index, which alone decides equality and hashing.
 * getTitle maps the index to a string resource. getImagePath builds a file path from the config
 * root, an overridable folder, an optional prefix chosen by a boolean resource, a per-index base
 * name and an overridable extension.
 */
package com.velvoro.camera.editor.master;

public class HotFeatureItem {
    public int index;

    public HotFeatureItem(int index) {
        this.index = index;
    }


    /**
     * Equal items share an index, so hashing by it matches equals.
     */
    @Override
    public int hashCode() {
        return index;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HotFeatureItem)) {
            return false;
        }
        return ((HotFeatureItem) obj).index == index;
    }

    public final String getTitle() {
        String name;
        // Indexes 2 and 15 share a title; any index not listed, such as 14 or a negative value,
        // gets the literal "unknown".
        switch (index) {
            case 0:
                name = AppContext.getContext().getString(R.string.a_0);
                break;
            case 1:
                name = AppContext.getContext().getString(R.string.a9x);
                break;
            case 2:
            case 15:
                name = AppContext.getContext().getString(R.string.a9y);
                break;
            case 3:
                name = AppContext.getContext().getString(R.string.a_2);
                break;
            case 4:
                name = AppContext.getContext().getString(R.string.gg);
                break;
            case 5:
                name = AppContext.getContext().getString(R.string.a_3);
                break;
            case 6:
                name = AppContext.getContext().getString(R.string.a9z);
                break;
            case 7:
                name = AppContext.getContext().getString(R.string.a9p);
                break;
            case 8:
                name = AppContext.getContext().getString(R.string.a_5);
                break;
            case 9:
                name = AppContext.getContext().getString(R.string.a_4);
                break;
            case 10:
                name = AppContext.getContext().getString(R.string.rm);
                break;
            case 11:
                name = AppContext.getContext().getString(R.string.a_7);
                break;
            case 12:
                name = AppContext.getContext().getString(R.string.t0);
                break;
            case 13:
                name = AppContext.getContext().getString(R.string.a31);
                break;
            default:
                name = "unknown";

        }
        return name;
    }

    public final String getImagePath() {
        // Example: index 15 with the prefix flag false gives the root path followed by
        // "edit/home_hair_dye_1.jpg".
        String baseFile = ConfigParser.getRootPath() + getFolder() + "/";

        // When the boolean resource is true, "Sax_" goes between the folder and the base name,
        // giving edit/Sax_home_pupil.jpg for index 3.
        if(AppContext.getContext().getResources().getBoolean(R.bool.g)) {
            baseFile += "Sax_";
        }
        String imaPath;
        switch (index) {
            case 0:
                imaPath = baseFile + "home_male_abs";
                break;
            case 1:
                imaPath = baseFile + "home_female_abs";
                break;
            case 2:
                imaPath = baseFile + "home_hair_dye";
                break;
            case 3:
                imaPath = baseFile + "home_pupil";
                break;
            case 4:
                imaPath = baseFile + "home_facelift";
                break;
            case 5:
                imaPath = baseFile + "home_slim";
                break;
            case 6:
                imaPath = baseFile + "home_lipstick";
                break;
            case 7:
                imaPath = baseFile + "home_concealer";
                break;
            case 8:
                imaPath = baseFile + "home_sexy";
                break;
            case 9:
                imaPath = baseFile + "home_smooth";
                break;
            case 10:
                imaPath = baseFile + "home_filter";
                break;
            case 11:
                imaPath = baseFile + "home_whiten";
                break;
            case 12:
                imaPath = baseFile + "home_bigger";
                break;
            case 13:
                imaPath = baseFile + "home_makeup";
                break;
            case 15:
                imaPath = baseFile + "home_hair_dye_1";
                break;
            // An unlisted index drops baseFile entirely, so the result is only the extension,
            // ".jpg" by default.
            default:
                imaPath = "";
                break;
        }
        return imaPath + getExtension();
    }

    /**
     * Subclasses may override this to use another folder under the root path; the default is
     * "edit".
     */
    protected String getFolder() {
        return "edit";
    }

    /**
     * Appended after the base name; subclasses may return a different extension.
     */
    protected String getExtension() {
        return ".jpg";
    }
}
