package com.ixsatra.kernelCyberNorth.bean;

/**
 * One course of a click-watch book: its name and its number (the course id).
 */
public class NewCourseList {
    private String name;
    private int num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
