package com.valrevik.base.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Objects;

@Entity
public class StepInfo {
    /**
     * Stays 0 on a new object, which the insert SQL turns into NULL so the database picks the key.
     * Rows read back carry their stored key here.
     */
    @PrimaryKey(autoGenerate = true)
    public int uid;
    @ColumnInfo(name = "date")
    private long date;
    @ColumnInfo(name = "step")
    private int step;
    @ColumnInfo(name = "distance")
    private String distance;
    @ColumnInfo(name = "exstep")
    private int exstep;
    @ColumnInfo(name = "exconverted")
    private int exconverted;

    public int getExconverted() {
        return exconverted;
    }

    public void setExconverted(int exconverted) {
        this.exconverted = exconverted;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getExstep() {
        return exstep;
    }

    public void setExstep(int exstep) {
        this.exstep = exstep;
    }

    /**
     * Equality compares the five data columns and ignores uid, so two rows with different keys but
     * the same date, step values, converted value and distance are equal. hashCode uses the same
     * five values, so equal objects hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof StepInfo)) return false;
        StepInfo stepInfo = (StepInfo) obj;
        return this.getDate() == stepInfo.getDate()
                && this.getStep() == stepInfo.getStep()
                && this.getExstep() == stepInfo.getExstep()
                && this.getExconverted() == stepInfo.getExconverted()
                && Objects.equals(this.getDistance(), stepInfo.getDistance());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getDate(), getStep(), getDistance(), getExstep(), getExconverted());
    }
}
