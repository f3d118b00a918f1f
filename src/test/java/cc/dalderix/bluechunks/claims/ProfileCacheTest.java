/*
 * Writes one name through update and reads it with a second ProfileCache on the same file, which
 * lies in a folder that does not yet exist; a UUID never stored gives an empty Optional.
 */
package cc.dalderix.bluechunks.claims;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileCacheTest {

	@Test
	void namesSurviveANewInstanceOnTheSameFile(@TempDir Path world) {
		Path file = world.resolve("bluechunks/profiles.json");
		UUID steve = UUID.randomUUID();
		new ProfileCache(file).update(steve, "Steve");

		ProfileCache reloaded = new ProfileCache(file);
		assertEquals(Optional.of("Steve"), reloaded.getName(steve));
		assertEquals(Optional.empty(), reloaded.getName(UUID.randomUUID()));
	}
}
