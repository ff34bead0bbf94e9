/*
 * Renders one digest card of a lazy list by passing the digest at the given index to
 * DigestScreenKt.DigestCard along with a suggestion callback. The callback is a
 * DigestSuggestionHandler kept in the composer's remembered slot. It is rebuilt when the view
 * model, the digest or the uiState holder changes. The handler keeps the State object rather than
 * its value, so the fallback date is read when an action fires, not when the card is composed.
 */
package com.dordemex.ui.screens;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import com.dordemex.data.remote.dto.DigestDto;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/**
 * Lazy list item content that shows one digest card and forwards its suggestion actions to the view model.
 */
public final class DigestItemsContent implements Function4 {
    private final List<DigestDto> items;
    private final DigestViewModel viewModel;
    private final State<DigestUiState> uiState;

    public DigestItemsContent(List<DigestDto> items, DigestViewModel viewModel, State<DigestUiState> uiState) {
        this.items = items;
        this.viewModel = viewModel;
        this.uiState = uiState;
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
        // Each check runs only when the caller left its bit range empty. An unchanged scope adds 2
        // and a changed one adds 4; an unchanged index adds 16 and a changed one adds 32.
        if ((changed & 0xe) == 0) {
            dirty |= composer.changed(scope) ? 4 : 2;
        }
        if ((changed & 0x70) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // When the index check finds a change, it adds 32 instead of 16, so the masked value
        // cannot equal 146 and the card recomposes.
        if ((dirty & 0x2db) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-632812321, dirty, -1,
                        "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)");
            }
            // List.get throws IndexOutOfBoundsException if the index falls outside items.
            DigestDto digest = items.get(index);
            int itemChanged = dirty & 0xe;
            composer.startReplaceableGroup(-1615659533);
            ComposerKt.sourceInformation(composer, "C*143@5760L372,141@5646L516:DigestScreen.kt#uzp00j");
            composer.startReplaceableGroup(1610453440);
            ComposerKt.sourceInformation(composer, "CC(remember):DigestScreen.kt#9igjgp");
            // changedInstance compares by reference, while uiState goes through changed, which
            // compares with equals.
            boolean invalid = composer.changedInstance(viewModel)
                    | composer.changed(uiState) | composer.changedInstance(digest);
            Object remembered = composer.rememberedValue();
            Object onSuggestionAction;
            if (!invalid && remembered != Composer.Companion.getEmpty()) {
                onSuggestionAction = remembered;
            } else {
                onSuggestionAction = new DigestSuggestionHandler(viewModel, digest, uiState);
                composer.updateRememberedValue(onSuggestionAction);
            }
            composer.endReplaceableGroup();
            DigestScreenKt.DigestCard(digest, (Function2) onSuggestionAction, composer, itemChanged >> 3 & 0xe, 0);
            composer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
