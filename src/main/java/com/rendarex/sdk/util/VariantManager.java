/*
 * Tracks a chosen size, color and style among a list of variants and reports which options stay
 * selectable. The constructor seeds the three defaults from the first variant and updateDefault
 * replaces them. Every availability check, list and validity test reads those defaults together
 * with the stored variant list. getTypeList builds one entry per variant for a type, flagged by
 * whether it combines with the other two defaults under a rule where a null attribute matches
 * anything. getCurrentVariant and isValidVariant map the Undefined placeholder back to null.
 */
package com.rendarex.sdk.util;

import com.rendarex.data.model.Variant;
import com.rendarex.data.model.VariantItem;

import java.util.LinkedHashSet;
import java.util.List;

public class VariantManager {

    /**
     * Placeholder for list entries of variants lacking that attribute; getCurrentVariant maps a
     * default equal to it back to null.
     */
    private static final String UNDEFINED = "Undefined";

    /**
     * Holds the caller's list reference; the defaults hold the current selection that drives the
     * availability and validity checks.
     */
    private List<Variant> variants;
    private String defaultSize;
    private String defaultColor;
    private String defaultStyle;

    /**
     * Needs a non-null list whose first entry, when present, is non-null; an empty list leaves all
     * three defaults null.
     */
    public VariantManager(List<Variant> propertyVariants) {
        variants = propertyVariants;

        if (propertyVariants.size() > 0) {
            defaultSize = propertyVariants.get(0).getSize();
            defaultColor = propertyVariants.get(0).getColor();
            defaultStyle = propertyVariants.get(0).getStyle();
        }
    }

    public enum VariantType {
        SIZE,
        COLOR,
        STYLE,
    }

    /**
     * Null attributes act as wildcards: a variant counts if its color is null or equals the
     * argument and its size and style are null or equal the defaults. With a red M variant and a
     * blue L variant, both without style, and default size M, Red is available and Blue is not.
     */
    private boolean colorAvailableInSizeAndStyle(String color) {
        for (Variant variant : variants) {
            if (variant != null) {
                boolean colorContainsVariantsColor = variant.getColor() == null || variant.getColor().equals(color);

                boolean sizeContainsVariantsSize = variant.getSize() == null ||
                        variant.getSize() == null ||
                        variant.getSize().equals(this.defaultSize);

                boolean variantStyleMatches = variant.getStyle() == null ||
                        variant.getStyle().equals(this.defaultStyle);

                if ( colorContainsVariantsColor && sizeContainsVariantsSize && variantStyleMatches) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each contains method is true as soon as one non-null variant has that attribute set; an
     * empty list gives false.
     */
    private boolean containsColor() {
        for (Variant variant : variants) {
            if (variant != null && variant.getColor() != null) {
                return true;
            }
        }
        return false;
    }

    private boolean containsSize() {
        for (Variant variant : variants) {
            if (variant != null && variant.getSize() != null) {
                return true;
            }
        }
        return false;
    }

    private boolean containsStyle() {
        for (Variant variant : variants) {
            if (variant != null && variant.getStyle() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same wildcard rule as colorAvailableInSizeAndStyle, testing the size argument against
     * defaultColor and defaultStyle.
     */
    private boolean sizeAvailableInColorAndStyle(String size) {
        for (Variant variant : variants) {
            if (variant != null) {
                boolean sizeContainsVariantsSize = variant.getSize() == null || variant.getSize().equals(size);

                boolean colorContainsVariantsColor = variant.getColor() == null || variant.getColor().equals(this.defaultColor);

                boolean styleContainsVariantsStyle = variant.getStyle() == null ||
                        variant.getStyle() == null ||
                        variant.getStyle().equals(this.defaultStyle);


                if ( sizeContainsVariantsSize && colorContainsVariantsColor && styleContainsVariantsStyle) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same wildcard rule for style; the local named sizeContainsVariantsSize tests color and
     * colorContainsVariantsColor tests size.
     */
    private boolean styleAvailableInColorAndSize(String style) {
        for (Variant variant : variants) {
            if (variant != null) {
                boolean styleContainsVariantsStyle = variant.getStyle() == null || variant.getStyle().equals(style);

                boolean sizeContainsVariantsSize = variant.getColor() == null || variant.getColor().equals(this.defaultColor);

                boolean colorContainsVariantsColor = variant.getSize() == null ||
                        variant.getSize() == null ||
                        variant.getSize().equals(this.defaultSize);


                if ( styleContainsVariantsStyle && sizeContainsVariantsSize && colorContainsVariantsColor) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * A null argument makes the switch throw NullPointerException; each of the three constants
     * returns inside the switch.
     */
    public boolean containsType(VariantType variant) {
        switch (variant){
            case SIZE:
                return containsSize();
            case COLOR:
                return containsColor();
            case STYLE:
                return containsStyle();
        }
        return false;
    }

    /**
     * Builds a fresh Variant on each call, passing color, size and style in that order, unlike
     * updateDefault's size, color, style, with 1 as the last argument.
     */
    public Variant getCurrentVariant(){
        String finalDefaultColor = this.defaultColor != null && !this.defaultColor.equals(UNDEFINED) ? this.defaultColor : null;
        String finalDefaultSize = this.defaultSize != null && !this.defaultSize.equals(UNDEFINED) ? this.defaultSize : null;
        String finalDefaultStyle = this.defaultStyle != null && !this.defaultStyle.equals(UNDEFINED) ? this.defaultStyle : null;

        return new Variant(finalDefaultColor, finalDefaultSize, finalDefaultStyle, 1);
    }

    /**
     * Collects one entry per non-null variant in list order, each flagged by the availability
     * check for its value; whether repeated values merge depends on VariantItem's equals and
     * hashCode.
     */
    private LinkedHashSet<com.rendarex.data.model.VariantItem> getColorList() {
        LinkedHashSet<com.rendarex.data.model.VariantItem> colors = new LinkedHashSet<>();
        for (Variant variant : variants) {
            if (variant != null) {
                // The placeholder is used only for the list entry. The shared Variant objects
                // keep their null colors, so the wildcard rule and isValidVariant still see null.
                String color = variant.getColor() != null ? variant.getColor() : UNDEFINED;
                // An Undefined entry is available only through variants whose color is null or
                // literally Undefined, under the current size and style.
                colors.add(new com.rendarex.data.model.VariantItem(color, colorAvailableInSizeAndStyle(color)));
            }
        }
        return colors;
    }

    private LinkedHashSet<com.rendarex.data.model.VariantItem> getSizeList() {
        LinkedHashSet<com.rendarex.data.model.VariantItem> sizes = new LinkedHashSet<>();
        for (Variant variant : variants) {
            if (variant != null) {
                // As for colors, the placeholder is used only for the list entry.
                String size = variant.getSize() != null ? variant.getSize() : UNDEFINED;
                sizes.add(new com.rendarex.data.model.VariantItem(size, sizeAvailableInColorAndStyle(size)));
            }
        }
        return sizes;
    }

    private LinkedHashSet<com.rendarex.data.model.VariantItem> getStyleList() {
        LinkedHashSet<com.rendarex.data.model.VariantItem> styles = new LinkedHashSet<>();

        for (Variant variant : variants) {
            if (variant != null) {
                // As for colors, the placeholder is used only for the list entry.
                String style = variant.getStyle() != null ? variant.getStyle() : UNDEFINED;
                styles.add(new com.rendarex.data.model.VariantItem(style, styleAvailableInColorAndSize(style)));
            }
        }
        return styles;
    }

    /**
     * A null argument throws; each of the three constants returns its own list.
     */
    public LinkedHashSet<com.rendarex.data.model.VariantItem> getTypeList(VariantType variant) {
        switch (variant){
            case SIZE:
                return getSizeList();
            case COLOR:
                return getColorList();
            case STYLE:
                return getStyleList();
        }
        return null;
    }

    /**
     * Unlike the availability checks, null is not a wildcard here. All three defaults must match
     * one variant exactly, with null matching only null. A chosen "Undefined" placeholder counts
     * as null, as in getCurrentVariant.
     */
    public boolean isValidVariant() {
        Variant current = getCurrentVariant();
        for (Variant variant : variants) {
            if (variant != null) {
                // A variant with size M, color Red and no style matches defaults M, Red and no
                // style, yet not M, Red and Casual.
                boolean sizeMatches = variant.getSize() != null && variant.getSize().equals(current.getSize())
                        || variant.getSize() == null && current.getSize() == null;

                boolean colorMatches = variant.getColor() != null && variant.getColor().equals(current.getColor())
                        || variant.getColor() == null && current.getColor() == null;

                boolean styleMatches = variant.getStyle() != null && variant.getStyle().equals(current.getStyle())
                        || variant.getStyle() == null && current.getStyle() == null;

                if (sizeMatches && colorMatches && styleMatches) {
                    return true;
                }
            }
        }

        // An empty list, or a combination no variant carries, gives false.
        return false;
    }

    /**
     * Stores the values unchecked; isValidVariant tells whether the new combination exists, and
     * later availability checks and lists use it at once.
     */
    public void updateDefault(String defaultSize, String defaultColor, String defaultStyle) {
        this.defaultSize = defaultSize;
        this.defaultColor = defaultColor;
        this.defaultStyle = defaultStyle;
    }
}
