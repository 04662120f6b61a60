/*
 * Gives text labels for traffic type codes and holds grouping and level codes. The label map is
 * filled once in a static block when the class loads.
 */
package zalleren.ead.indicator.constant;

import java.util.HashMap;
import java.util.Map;

public class RPMConstants
{
    public final static int BY_CHANNEL = 1;
    public final static int BY_VENDOR = 2;

    public final static int LEVEL1 = 1;
    public final static int LEVEL2 = 2;
    public final static int LEVEL3 = 3;
    public final static int LEVEL4 = 4;

    public final static Map<Integer, String> typeMap = new HashMap<Integer, String>();
    
    static
    {
        typeMap.put(0, "自有流量");
        typeMap.put(1, "合作流量");
        typeMap.put(2, "其他流量");
    }
    
    /**
     * Returns null for any code other than 0, 1 or 2, because HashMap.get finds no entry for that
     * key.
     */
    public static String getType(int type)
    {
    	return typeMap.get(type);
    }
}
