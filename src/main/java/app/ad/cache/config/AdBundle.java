/*
 * Builds one Slot per type string, kept in the order given. getPreferredSlot returns the first
 * slot, or null when the list is empty. isEnabled needs both the enabled flag and at least one
 * slot, so a bundle built with no types reports itself disabled. Slots compare equal by their type
 * string alone.
 */
package app.ad.cache.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad of one position: the cache types (slots) that may fill it, the first one preferred.
 */
public class AdBundle {
    public final String position;
    public final List<Slot> slots = new ArrayList<>();
    public boolean enabled = true;

    /**
     * A repeated type becomes two equal slots; for new AdBundle("p", "splash", "banner"), "splash"
     * is preferred.
     */
    public AdBundle(String position, String... types) {
        this.position = position;
        for (String type : types) {
            slots.add(new Slot(type));
        }
    }

    public Slot getPreferredSlot() {
        return slots.isEmpty() ? null : slots.get(0);
    }

    public List<Slot> getSlots() {
        return slots;
    }

    public boolean isEnabled() {
        return enabled && !slots.isEmpty();
    }

    @Override
    public String toString() {
        // Prints as "home_bottom_banner[banner]", because the list formats each Slot by its type.
        return position + slots;
    }

    public static class Slot {
        public final String type;

        public Slot(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        // AdCacheManager finds the preferred slot with List.indexOf.
        @Override
        public boolean equals(Object o) {
            return o instanceof Slot && type.equals(((Slot) o).type);
        }

        @Override
        public int hashCode() {
            return type.hashCode();
        }

        @Override
        public String toString() {
            return type;
        }
    }
}
