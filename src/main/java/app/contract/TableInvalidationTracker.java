package app.contract;

/**
 * Tracks which observed tables changed; reset by DispatchRunnable code 0 when the database closes.
 */
public class TableInvalidationTracker {
    public boolean initialized;
    public final TriggerTracker triggerTracker;

    public TableInvalidationTracker(int tableCount) {
        this.triggerTracker = new TriggerTracker(tableCount);
    }

    /** Per table: whether its trigger is installed; needsSync asks for the triggers to be synced. */
    public static final class TriggerTracker {
        public final boolean[] triggerStates;
        public boolean needsSync;

        public TriggerTracker(int tableCount) {
            this.triggerStates = new boolean[tableCount];
        }
    }
}
