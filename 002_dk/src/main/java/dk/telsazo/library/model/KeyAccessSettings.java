/*
 * Mutable access settings for a key: full or timed access, start and end dates, a validity window,
 * confirmed and active flags, a usage count and a set of allowed ids. The values are plain and
 * unchecked against each other, and the dates and the set are stored as passed, not copied.
 */
package dk.telsazo.library.model;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class KeyAccessSettings {
    public static enum AccessType {
        FULL,
        TIMED
    }

    private Date startDate;
    private Date endDate;
    private boolean confirmed;
    private boolean active;
    private Date validFrom;
    private Date validUntil;
    private int usageCount;
    /**
     * Starts as an empty set, but setAllowedIds can replace it with any set, including null.
     */
    private Set<Integer> allowedIds = new HashSet<>();
    /**
     * The no-argument constructor keeps this FULL default; the other constructor overrides it,
     * even with null.
     */
    private AccessType accessType = AccessType.FULL;

    public KeyAccessSettings(AccessType accessType) {
        this.accessType = accessType;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getStartDate() {
        return this.startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public AccessType getAccessType() {
        return accessType;
    }

    public Set<Integer> getAllowedIds()
    {
        // Returns the stored set itself, so adding ids through it changes these settings.
        return allowedIds;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public boolean isActive() {
        return active;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public Date getValidUntil() {
        return validUntil;
    }

    public int getUsageCount() {
        return usageCount;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setValidUntil(Date validUntil) {
        this.validUntil = validUntil;
    }

    public KeyAccessSettings() {
    }

    public void setAllowedIds(Set<Integer> allowedIds) {
        this.allowedIds = allowedIds;
    }

    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }
}
