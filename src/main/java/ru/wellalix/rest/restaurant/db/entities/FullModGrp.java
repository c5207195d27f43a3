/*
 * Holds one modifier group: its id and name, the minimum and maximum counts with a useRange flag,
 * the Mod entries in it and a current count starting at 0. It is a plain mutable bean whose equals
 * and hashCode compare all seven fields, the doubles by their bit patterns.
 */
package ru.wellalix.rest.restaurant.db.entities;

import java.util.List;

public class FullModGrp {

    private String id;

    private double minCount;

    private double maxCount;

    private String name;

    private boolean useRange;

    private List<Mod> modsList;

    /**
     * Counted in equals and hashCode like every other field, so changing it on an instance already
     * held in a hash-based set or map hides that entry from lookups.
     */
    private double count = 0;

    public boolean isUseRange() {
        return useRange;
    }

    public void setUseRange(boolean useRange) {
        this.useRange = useRange;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getMinCount() {
        return minCount;
    }

    public void setMinCount(double minCount) {
        this.minCount = minCount;
    }

    public double getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(double maxCount) {
        this.maxCount = maxCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Mod> getModsList() {
        return modsList;
    }

    public void setModsList(List<Mod> modsList) {
        this.modsList = modsList;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        // Folds the 64 bits into an int the same way Double.hashCode does; count 0.0 has all-zero
        // bits, so with result starting at 1 this step gives 31.
        temp = Double.doubleToLongBits(count);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        temp = Double.doubleToLongBits(maxCount);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(minCount);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((modsList == null) ? 0 : modsList.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        result = prime * result + (useRange ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FullModGrp other = (FullModGrp) obj;
        // Comparing bit patterns makes NaN equal to NaN and 0.0 different from -0.0, which matches
        // hashCode, so equal objects always hash alike.
        if (Double.doubleToLongBits(count) != Double
                .doubleToLongBits(other.count))
            return false;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (Double.doubleToLongBits(maxCount) != Double
                .doubleToLongBits(other.maxCount))
            return false;
        if (Double.doubleToLongBits(minCount) != Double
                .doubleToLongBits(other.minCount))
            return false;
        if (modsList == null) {
            if (other.modsList != null)
                return false;
        } else if (!modsList.equals(other.modsList))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (useRange != other.useRange)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "FullModGrp [id=" + id + ", minCount=" + minCount + ", maxCount="
                + maxCount + ", name=" + name + ", useRange=" + useRange
                + ", modsList=" + modsList + ", count=" + count + "]";
    }

}
