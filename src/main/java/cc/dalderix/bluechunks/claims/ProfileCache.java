package cc.dalderix.bluechunks.claims;

import cc.dalderix.bluechunks.Constants;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Names of players seen logging in, kept per world so members who are offline still show by name.
 * Every change is written through to the file, so the names survive a restart.
 */
public final class ProfileCache {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Type NAMES_TYPE = new TypeToken<Map<UUID, String>>() {
	}.getType();

	private final Path file;
	private final Map<UUID, String> names = new ConcurrentHashMap<>();

	public ProfileCache(Path file) {
		this.file = file;
		if (!Files.exists(file)) {
			return;
		}
		// A damaged file costs only the names, never the server start.
		try (Reader reader = Files.newBufferedReader(file)) {
			Map<UUID, String> loaded = GSON.fromJson(reader, NAMES_TYPE);
			if (loaded != null) {
				names.putAll(loaded);
			}
		} catch (IOException | JsonParseException exception) {
			Constants.LOG.error("Failed to read profile cache {}", file, exception);
		}
	}

	public void update(UUID uuid, String name) {
		names.put(uuid, name);
		save();
	}

	public Optional<String> getName(UUID uuid) {
		return Optional.ofNullable(names.get(uuid));
	}

	private synchronized void save() {
		try {
			Files.createDirectories(file.getParent());
			Files.writeString(file, GSON.toJson(names, NAMES_TYPE));
		} catch (IOException exception) {
			Constants.LOG.error("Failed to write profile cache {}", file, exception);
		}
	}
}
