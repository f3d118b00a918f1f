// Stand-in for a BlueMap world: the maps that show one level.
package de.bluecolored.bluemap.api;

import java.util.Collection;

public record BlueMapWorld(Collection<BlueMapMap> maps) {
    public Collection<BlueMapMap> getMaps() {
        return maps;
    }
}
