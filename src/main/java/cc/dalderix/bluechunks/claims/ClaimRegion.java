/*
 * One connected group of a team's claimed chunks, turned into the strings a map marker needs: a
 * stable id, a label and an HTML popup. detail() assembles the popup from fixed inline style
 * constants plus values computed from the chunk set and member list. Text that comes from team or
 * player names passes through escapeHtml, while pill text is built here from numbers and fixed
 * words.
 */
package cc.dalderix.bluechunks.claims;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record ClaimRegion(UUID teamId, String teamName, int teamColor, Set<ChunkCoordinate> chunks,
		ResourceKey<Level> dimension, int regionNumber, List<ClaimRegion.MemberInfo> members) {

	private static final String POPUP_STYLE = "font-family: sans-serif; "
			+ "padding: 12px; min-width: 250px;"
			+ "background: rgba(26, 26, 26, 0.8);"
			+ "backdrop-filter: blur(12px); -webkit-backdrop-filter: blur(12px);"
			+ "color: #eee; border-radius: 12px; line-height: 1.4;"
			+ "border: 1px solid rgba(255, 255, 255, 0.1);"
			+ "box-shadow: 0 8px 32px rgba(0, 0, 0, 0.5);";

	// This kills the white/gray box background, the triangle arrow, and the border
	// on the popup container.
	private static final String POPUP_CSS_HACK = """
			<style>
			.bm-popup,
			.bm-marker-labelpopup {
			    background: transparent !important;
			    border: none !important;
			    box-shadow: none !important;
			    padding: 0 !important;
			}

			.bm-marker-labelpopup::before,
			.bm-marker-labelpopup::after,
			.bm-popup::before,
			.bm-popup::after {
			    display: none !important;
			    content: none !important;
			}
			</style>
			""";
	private static final String HEADER_STYLE = "display: flex; align-items: center; margin-bottom: 12px;";
	private static final String ACCENT_STYLE = "width: 3px; height: 32px; border-radius: 2px; margin-right: 12px;";
	private static final String TITLE_CONTAINER_STYLE = "display: flex; flex-direction: column;";
	private static final String TEAM_NAME_STYLE = "font-weight: 600; font-size: 16px; margin: 0; color: #fff;";
	private static final String SUBTITLE_STYLE = "font-size: 11px; color: #888; margin-top: 2px;";
	private static final String STATS_ROW_STYLE = "display: flex; flex-wrap: wrap; gap: 8px; margin-bottom: 16px;";
	private static final String STAT_PILL_STYLE = "background: #252525; padding: 4px 10px; border-radius: 6px; font-size: 11px; color: #bbb; border: 1px solid #333; display: flex; align-items: center;";
	private static final String MEMBER_STYLE = "display: flex; align-items: center; margin-top: 8px;";
	private static final String AVATAR_STYLE = "width: 18px; height: 18px; border-radius: 3px; margin-right: 10px; background: #333;";
	private static final String PLAYER_NAME_STYLE = "font-size: 12px; color: #ccc;";
	private static final String STATUS_DOT_STYLE = "width: 6px; height: 6px; border-radius: 50%; margin-left: auto;";

	/**
	 * Member name, UUID and whether they were online when the claims were read.
	 */
	public record MemberInfo(String name, UUID uuid, boolean online) {
	}

	/**
	 * The anchor is the smallest chunk by x, then z, so the id does not depend on set iteration
	 * order. For chunks (2,5), (2,3) and (4,0) the anchor is (2,3), giving
	 * "team_<uuid>_overworld_2_3". The id changes if the region gains a chunk that sorts lower,
	 * and orElseThrow fails on an empty chunk set.
	 */
	public String markerId() {
		ChunkCoordinate anchor = chunks.stream()
				.min(Comparator.comparingInt(ChunkCoordinate::x).thenComparingInt(ChunkCoordinate::z))
				.orElseThrow();
		return "team_" + teamId + "_" + dimension.identifier().getPath() + "_" + anchor.x() + "_" + anchor.z();
	}

	public String label() {
		return teamName + " - Region #" + regionNumber;
	}

	/**
	 * Layout is a header with a color accent bar, the team name and subtitle, then a row of stat
	 * pills, then up to eight member rows with an overflow line.
	 */
	public String detail() {
		StringBuilder html = new StringBuilder();

		// Style block overriding the map's default popup chrome so only the dark card styled below
		// is visible.
		html.append(POPUP_CSS_HACK);

		html.append("<div style=\"").append(POPUP_STYLE).append("\">");
		html.append("<div style=\"").append(HEADER_STYLE).append("\">");
		// Accent bar tinted with the team color.
		html.append("<div style=\"").append(ACCENT_STYLE).append(" background: ").append(formatColor(teamColor))
				.append(";\"></div>");
		html.append("<div style=\"").append(TITLE_CONTAINER_STYLE).append("\">");
		html.append("<div style=\"").append(TEAM_NAME_STYLE).append("\">").append(escapeHtml(teamName))
				.append("</div>");
		html.append("<div style=\"").append(SUBTITLE_STYLE).append("\">").append("Region #").append(regionNumber)
				.append(" &bull; ").append(formatDimensionName()).append("</div>");
		html.append("</div></div>");

		html.append("<div style=\"").append(STATS_ROW_STYLE).append("\">");
		// Singular wording only for exactly one chunk.
		html.append(pill(chunks.size() + (chunks.size() == 1 ? " chunk" : " chunks")));
		html.append(pill(formatArea()));
		html.append(pill(computeCenterBlockPosition()));
		long onlineCount = members.stream().filter(MemberInfo::online).count();
		html.append(pill(onlineCount + "/" + members.size() + " online"));
		html.append("</div>");

		if (!members.isEmpty()) {
			html.append(
					"<div style=\"padding-top: 10px; border-top: 1px solid #333;\">");
			List<MemberInfo> sorted = sortedMembers();
			// Only the first eight sorted members are listed, so online members are shown before
			// offline ones.
			int limit = 8;
			for (int i = 0; i < Math.min(sorted.size(), limit); i++) {
				MemberInfo member = sorted.get(i);
				html.append("<div style=\"").append(MEMBER_STYLE).append("\">");
				// Avatar image fetched from a public skin service by UUID at 18 pixels.
				html.append("<img src=\"https://minotar.net/avatar/").append(member.uuid())
						.append("/18\" style=\"").append(AVATAR_STYLE).append("\">");
				// Offline members are dimmed to half opacity, and their status dot below is gray
				// instead of green.
				html.append("<span style=\"").append(PLAYER_NAME_STYLE)
						.append(member.online() ? "" : " opacity: 0.5;")
						.append("\">").append(escapeHtml(member.name())).append("</span>");
				html.append("<div style=\"").append(STATUS_DOT_STYLE).append(" background: ")
						.append(member.online() ? "#43b581" : "#747f8d").append(";\"></div>");
				html.append("</div>");
			}
			// With 11 members, 8 rows are shown followed by "+ 3 more members".
			if (sorted.size() > limit) {
				html.append("<div style=\"")
						.append(SUBTITLE_STYLE).append(" margin-top: 8px; text-align: center;\">")
						.append("+ ").append(sorted.size() - limit)
						.append(" more members</div>");
			}
			html.append("</div>");
		}

		html.append("</div>");
		return html.toString();
	}

	/**
	 * Text is inserted without escaping, so it must be generated markup-free text.
	 */
	private String pill(String text) {
		return "<div style=\"" + STAT_PILL_STYLE + "\">" + text + "</div>";
	}

	/**
	 * Masks off anything above the low 24 bits and pads to six hex digits, e.g. 0xFF00FF00 becomes
	 * "#00FF00".
	 */
	private String formatColor(int color) {
		return String.format("#%06X", (0xffffff & color));
	}

	/**
	 * Each chunk is 16 by 16 blocks. Five chunks give 1280, shown as "1.3K blocks²"; String.format
	 * uses the default locale, so the decimal separator can vary.
	 */
	private String formatArea() {
		long area = (long) chunks.size() * 16 * 16;
		if (area >= 1_000_000) {
			return String.format("%.1fM", area / 1_000_000.0) + " blocks²";
		} else if (area >= 1_000) {
			return String.format("%.1fK", area / 1_000.0) + " blocks²";
		}
		return area + " blocks²";
	}

	/**
	 * Capitalizes the first letter and turns underscores into spaces, e.g. "the_nether" becomes
	 * "The nether".
	 */
	private String formatDimensionName() {
		String path = dimension.identifier().getPath();
		return path.substring(0, 1).toUpperCase() + path.substring(1).replace("_", " ");
	}

	/**
	 * Averages chunk coordinates, then converts to the block at the middle of that chunk (×16 +
	 * 8). Chunks (0,0) and (1,0) give average x 0.5, hence "X 16, Z 8". The int cast truncates
	 * toward zero, and the result can lie outside the region for irregular shapes.
	 */
	private String computeCenterBlockPosition() {
		double avgX = chunks.stream().mapToInt(ChunkCoordinate::x).average().orElse(0);
		double avgZ = chunks.stream().mapToInt(ChunkCoordinate::z).average().orElse(0);
		return "X " + (int) (avgX * 16 + 8) + ", Z " + (int) (avgZ * 16 + 8);
	}

	/**
	 * Boolean ordering puts false first, so reversing it lists online members before offline ones;
	 * ties are ordered by name.
	 */
	private List<MemberInfo> sortedMembers() {
		return members.stream()
				.sorted(Comparator.comparing(MemberInfo::online).reversed()
						.thenComparing(MemberInfo::name))
				.collect(Collectors.toList());
	}

	private static String escapeHtml(String text) {
		if (text == null) {
			return "";
		}
		// Ampersands are replaced first so the entities added by later replacements are not
		// escaped again.
		return text.replace("&", "&amp;")
				.replace("<", "&lt;")
				.replace(">", "&gt;")
				.replace("\"", "&quot;")
				.replace("'", "&#39;");
	}
}
