/*
 * Names the six cube faces plus a background slot, each carrying its name as a string.
 * getType(int) maps positions 0 to 6 to those names in the order front, left, back, right, top,
 * bottom, background. getCubeTypes lists the six faces in that same order.
 */
package com.prisanex.cubegallery.custom;

public enum Type {

    FRONT("FRONT"), BACK("BACK"), TOP("TOP"), BOTTOM("BOTTOM"), LEFT(
            "LEFT"), RIGHT("RIGHT"),BG("BG");
    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return type;
    }

    String type;

    Type(String type) {
        this.type = type;
    }

    /**
     * Position order differs from declaration order, so 1 gives LEFT, not BACK. Any position
     * outside 0 to 6, such as -1, yields the string "dummy" rather than null.
     */
    public static String getType(int position) {
        String type;
        switch (position) {
            case 0:
                type = FRONT.getType();
                break;
            case 1:
                type = LEFT.getType();
                break;
            case 2:
                type = BACK.getType();
                break;
            case 3:
                type = RIGHT.getType();
                break;
            case 4:
                type = TOP.getType();
                break;
            case 5:
                type = BOTTOM.getType();
                break;
            case 6:
                type = BG.getType();
                break;
            default:
                type = "dummy";
                break;
        }
        return type;
    }
    /**
     * Builds a new array on every call and leaves out BG, so index i holds the same name as
     * getType(i) for i from 0 to 5.
     */
    public static  String[] getCubeTypes(){
        return new String[]{FRONT.getType(), LEFT.getType(),BACK.getType(),RIGHT.getType(), TOP.getType(),BOTTOM.getType()};
    }
}
