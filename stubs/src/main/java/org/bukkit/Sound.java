// Stand-in for Bukkit's Sound: a handful of 1.16 sound names (valueOf rejects unknown ones).
package org.bukkit;

public enum Sound {
    BLOCK_CHEST_CLOSE,
    BLOCK_CHEST_OPEN,
    BLOCK_NOTE_BLOCK_BASS,
    BLOCK_NOTE_BLOCK_HARP,
    BLOCK_NOTE_BLOCK_PLING,
    ENTITY_ENDERMAN_TELEPORT,
    ENTITY_EXPERIENCE_ORB_PICKUP,
    ENTITY_ITEM_PICKUP,
    ENTITY_PLAYER_LEVELUP,
    ENTITY_VILLAGER_NO,
    ENTITY_VILLAGER_YES,
    UI_BUTTON_CLICK
}
