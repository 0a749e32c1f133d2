/*
 * Menu entry pairing a MainRepository.ServiceType with a display name, an int icon value, a sort
 * position and an on/off state, built through its constructor rather than parsed from JSON. The
 * fields are public and also have getters and setters, so both routes read and write the same
 * values.
 */
package app.model;

import app.order.MainRepository;

import java.io.Serializable;

public class ServiceMenuItem implements Serializable
{
    /**
     * The constructor, the only one declared, always overwrites this initial 0.
     */
    public int sort=0;
    public MainRepository.ServiceType serviceTypeEnum;
    public String name;
    public int icon;
    public boolean isMenuOn = false;

    public ServiceMenuItem(int sort, MainRepository.ServiceType typeEnum, String menuName, int icon, boolean isMenuOn)
    {
        this.sort = sort;
        this.serviceTypeEnum = typeEnum;
        this.name = menuName;
        this.icon = icon;
        this.isMenuOn = isMenuOn;
    }



    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public MainRepository.ServiceType getServiceTypeEnum() {
        return serviceTypeEnum;
    }

    public int getSort() {
        return sort;
    }

    public boolean isMenuOn() {
        return isMenuOn;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setMenuOn(boolean menuOn) {
        isMenuOn = menuOn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServiceTypeEnum(MainRepository.ServiceType serviceTypeEnum) {
        this.serviceTypeEnum = serviceTypeEnum;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
