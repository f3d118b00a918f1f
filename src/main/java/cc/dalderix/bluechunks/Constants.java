/*
 * Mod identifier, display name, and a logger named after the display name.
 */
package cc.dalderix.bluechunks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Constants {
    public static final String MOD_ID = "bluechunks";
    public static final String MOD_NAME = "BlueChunks";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);
}
