/*
 * Holds one fixed UUID constant, SERVICE_UUID, parsed once when the class loads.
 */
package nl.soldetor.pocketpro.utils;

import java.util.UUID;

public class WatchUuids {

    public static final UUID SERVICE_UUID = UUID.fromString("025e1614-8266-4a95-95a1-26a1816678dc");
}
