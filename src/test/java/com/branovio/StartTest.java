package com.branovio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

	@Test
	void enablesWithItsVillagersBoardsAndActionBar() {
		assertHas(server.getOutput(), "[console] [CityRP] Has been enabled!");
		List<String> out = run("join Alice", "tick 1", "entities");
		assertHas(out, "[Alice actionbar] Stamina: 100 - Health: 100");
		assertHas(out, "[entity] VILLAGER \"Police Receptionist\" City 162.5,42.0,989.5 NoAI Silent Invulnerable");
		assertHas(out, "[entity] ARMOR_STAND \"Update Board - 1.7\" City 124.5,49.0,888.5");
		assertHas(out, "[entity] ARMOR_STAND \"Remember to roleplay nicely!\" City 125.5,48.333333333333336,901.5");
	}

	@Test
	void removesItsVillagersAndBoardsOnDisable() {
		run("stop");
		assertEquals(0, city().getEntities().size());
	}
}
