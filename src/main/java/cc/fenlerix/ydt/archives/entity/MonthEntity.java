/*
 * Groups the records of one month under its label; data starts as an empty list rather than null,
 * so callers can add records without first calling setData.
 */
package cc.fenlerix.ydt.archives.entity;

import java.util.ArrayList;

/**
 * 时间轴的一个月：月份和这个月的记录
 */
public class MonthEntity {
    private String month;
    private ArrayList<MonthInfos> data = new ArrayList<MonthInfos>();

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public ArrayList<MonthInfos> getData() {
        return data;
    }

    public void setData(ArrayList<MonthInfos> data) {
        this.data = data;
    }
}
