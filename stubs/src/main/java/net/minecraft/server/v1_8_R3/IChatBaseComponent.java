// Stand-in for the game server: the v1_8_R3 internals the plug-in calls, doing their work on the running stand-in.
package net.minecraft.server.v1_8_R3;

import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public interface IChatBaseComponent {
	String getText();

	class ChatSerializer {
		// Reads a JSON text component such as {"text": "Hello"}; JSON is read as the YAML it is a subset of
		public static IChatBaseComponent a(String json) {
			Object text = ((Map<?, ?>) new Yaml(new SafeConstructor(new LoaderOptions())).load(json)).get("text");
			return () -> String.valueOf(text);
		}
	}
}
