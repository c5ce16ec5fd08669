/*
 * Groups one year's months for the timeline into a year, month and record hierarchy. Months starts
 * as an empty list rather than null, so callers can append MonthEntity items right away.
 */
package cc.fenlerix.ydt.archives.entity;

import java.util.ArrayList;

/**
 * 时间轴的一年：年份和这一年有记录的各月
 */
public class YearEntity {
    private String year;
    private ArrayList<MonthEntity> months = new ArrayList<MonthEntity>();

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public ArrayList<MonthEntity> getMonths() {
        return months;
    }

    public void setMonths(ArrayList<MonthEntity> months) {
        this.months = months;
    }
}
