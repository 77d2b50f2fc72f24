/*
 * Carries four menu label strings for one expandable-list child row. HolderDreamChild and
 * HolderDreamBirthChild show each label and send it as the keyword extra when it is tapped.
 */
package com.solrinex.RecyclerView.classes;

public class ItemDreamChild {

    private String menu_1;
    private String menu_2;
    private String menu_3;
    private String menu_4;


    /**
     * Arguments map one-to-one onto menu_1 through menu_4, without checks.
     */
    public ItemDreamChild(String menu_1,
                          String menu_2,
                          String menu_3,
                          String menu_4) {
        this.menu_1 = menu_1;
        this.menu_2 = menu_2;
        this.menu_3 = menu_3;
        this.menu_4 = menu_4;
    }

    public String getMenu_1() {
        return menu_1;
    }

    public String getMenu_2() {
        return menu_2;
    }

    public String getMenu_3() {
        return menu_3;
    }

    public String getMenu_4() {
        return menu_4;
    }


}
