package internal.core.base.common;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of the signed-in user's data; cleared at logout.
 */
public class DataCache {
    private static final DataCache instance = new DataCache();
    private final Map<String, Object> values = new HashMap<>();

    public static DataCache getInstance() {
        return instance;
    }

    /**
     * Empties every entry; the single instance stays, so holders of getInstance keep working.
     */
    public synchronized void clear() {
        values.clear();
    }
}
