/*
 * Renders one board row of a lazy list. It takes the board at the given index, marks it selected
 * when its id matches the selected board's id, and hands it with a click action to
 * BoardSwitcherKt.BoardItem. The click action is a BoardSelectAction kept in the composer's
 * remembered slot, so recompositions reuse it until the board or onBoardSelected changes. The
 * whole body is skipped when the change flags show nothing new and the composer allows skipping.
 */
package com.dordemex.ui.components;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.dordemex.data.local.entities.BoardEntity;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * Lazy list item content that shows one board of a group and reports its selection.
 */
public final class BoardItemsContent implements Function4 {
    private final List<BoardEntity> items;
    private final BoardEntity selectedBoard;
    private final Function1<BoardEntity, Unit> onBoardSelected;

    public BoardItemsContent(List<BoardEntity> items, BoardEntity selectedBoard,
            Function1<BoardEntity, Unit> onBoardSelected) {
        this.items = items;
        this.selectedBoard = selectedBoard;
        this.onBoardSelected = onBoardSelected;
    }

    @Override
    public Object invoke(Object scope, Object index, Object composer, Object changed) {
        invoke((LazyItemScope) scope, ((Number) index).intValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope scope, int index, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "C145@6530L22:LazyDsl.kt#428nma");
        // Mark whether the scope and the index changed since the last composition
        int dirty = changed;
        // When the caller sets no bits in 0xe for the scope, composer.changed decides: 4 means
        // changed and 2 means unchanged. The index gets 32 or 16 in the 0x70 bits the same way.
        if ((changed & 0xe) == 0) {
            dirty |= composer.changed(scope) ? 4 : 2;
        }
        if ((changed & 0x70) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // Example: with changed = 128 and both scope and index unchanged, dirty is 128 | 2 | 16 =
        // 146, so the row is skipped if the composer is skipping.
        if ((dirty & 0x2db) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-632812321, dirty, -1,
                        "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)");
            }
            BoardEntity board = items.get(index);
            int itemChanged = dirty & 0xe;
            composer.startReplaceableGroup(-1580865909);
            ComposerKt.sourceInformation(composer, "C*180@6601L26,177@6437L216:BoardSwitcher.kt#8xw4wg");
            // Boards are matched by id, not by reference; with nothing selected, the board's id is
            // compared with null.
            boolean isSelected = Objects.equals(board.getId(), selectedBoard != null ? selectedBoard.getId() : null);
            composer.startReplaceableGroup(-1575011270);
            ComposerKt.sourceInformation(composer, "CC(remember):BoardSwitcher.kt#9igjgp");
            boolean callbackChanged = composer.changed(onBoardSelected);
            boolean invalid = ((itemChanged & 0x70 ^ 0x30) > 32 && composer.changed(board) || (itemChanged & 0x30) == 32)
                    | callbackChanged;
            Object remembered = composer.rememberedValue();
            Object onClick;
            // The empty marker means nothing has been remembered yet, so the first composition
            // always builds and stores an action.
            if (!invalid && remembered != Composer.Companion.getEmpty()) {
                onClick = remembered;
            } else {
                onClick = new BoardSelectAction(onBoardSelected, board);
                composer.updateRememberedValue(onClick);
            }
            composer.endReplaceableGroup();
            BoardSwitcherKt.BoardItem(board, isSelected, (Function0) onClick, composer, itemChanged >> 3 & 0xe);
            composer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
