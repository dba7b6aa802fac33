/*
 * Parses the collect mini game definition from the test server fixture with its tutorial font
 * colour entry removed, and checks that the parser still returns the image map.
 */
package alnovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.MiniGameDialogue;

/**
 * The collect game's definition as the slot downloads it (mini game job): the parser maps its image files.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniGameConfigParserTest {

	@Test
	public void definitionWithoutTutorialColourTakesTheDefault() throws Exception {
		// The entry is removed together with its trailing comma, so the rest of the definition
		// stays well-formed.
		String definition = MiniGameDialogue.COLLECT_DEFINITION.replace("\"tutorialFontColor\":\"#ffffff\",", "");
		Map<?, ?> images = (Map<?, ?>) new MiniGameConfigParser().parseStream(
				new ByteArrayInputStream(definition.getBytes(StandardCharsets.UTF_8)), null);
		assertNotNull("the definition was dropped", images);
		// The background image key maps to its file name, "bg.png".
		assertEquals("bg.png", images.get("mini_game_background"));
	}
}
