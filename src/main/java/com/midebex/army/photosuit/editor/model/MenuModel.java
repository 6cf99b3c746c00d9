package com.midebex.army.photosuit.editor.model;

/**
 * One bottom menu row: a drawable id for the icon and the label under it.
 */
public class MenuModel {
    private final int menuIcon;
    private final String menuName;

    public MenuModel(int menuIcon, String menuName) {
        this.menuIcon = menuIcon;
        this.menuName = menuName;
    }

    public int getMenuIcon() {
        return menuIcon;
    }

    public String getMenuName() {
        return menuName;
    }
}
