/*
 * Renders the header row of one board group in a lazy list and lets the user expand or collapse
 * that group. It passes the group name, the number of boards and the expanded flag to
 * BoardSwitcherKt.GroupHeader, together with a toggle callback. The toggle writes the opposite of
 * the captured isExpanded into the shared SnapshotStateMap under the group name. The callback
 * stays in the composer's remembered slot until the name or the flag changes.
 */
package com.dordemex.ui.components;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import com.dordemex.data.local.entities.BoardEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Lazy list item content that shows the header of one board group and flips its expanded state when toggled.
 */
final class GroupHeaderItemContent implements Function3 {
    private final String groupName;
    private final List<BoardEntity> groupBoards;
    private final boolean isExpanded;
    private final SnapshotStateMap<String, Boolean> expandedGroups;

    GroupHeaderItemContent(String groupName, List<BoardEntity> groupBoards, boolean isExpanded,
            SnapshotStateMap<String, Boolean> expandedGroups) {
        this.groupName = groupName;
        this.groupBoards = groupBoards;
        this.isExpanded = isExpanded;
        this.expandedGroups = expandedGroups;
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((LazyItemScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope scope, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "C165@6045L95,161@5857L305:BoardSwitcher.kt#8xw4wg");
        // No change check of its own is made, so only the caller's flags decide. With changed =
        // 16, 16 & 0x11 = 16 and the header is skipped if the composer is skipping, while changed
        // = 0 or 17 always runs the body.
        if ((changed & 0x11) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(257599053, changed, -1,
                        "com.dordemex.ui.components.GroupedBoardList.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BoardSwitcher.kt:161)");
            }
            // Remembered toggle callback, recreated when the group name or its expanded state changes
            composer.startReplaceableGroup(-1575028993);
            ComposerKt.sourceInformation(composer, "CC(remember):BoardSwitcher.kt#9igjgp");
            // Tracking isExpanded keeps a remembered toggle from writing a stale opposite value
            // after the flag has flipped.
            boolean invalid = composer.changed(groupName) | composer.changed(isExpanded);
            Object remembered = composer.rememberedValue();
            Object onToggle;
            if (!invalid && remembered != Composer.Companion.getEmpty()) {
                onToggle = remembered;
            } else {
                onToggle = (Function0<Unit>) () -> toggleGroup(expandedGroups, groupName, isExpanded);
                composer.updateRememberedValue(onToggle);
            }
            composer.endReplaceableGroup();
            BoardSwitcherKt.GroupHeader(groupName, groupBoards.size(), isExpanded, (Function0) onToggle, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    /**
     * Writes by group name, so a group absent from the map gains an entry on its first toggle; an
     * isExpanded of true stores false.
     */
    private static Unit toggleGroup(SnapshotStateMap<String, Boolean> expandedGroups, String groupName,
            boolean isExpanded) {
        expandedGroups.put(groupName, !isExpanded);
        return Unit.INSTANCE;
    }
}
