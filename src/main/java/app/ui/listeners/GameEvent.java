package app.ui.listeners;

/**
 * An event passed to GameEventListener.onEvent.
 */
public class GameEvent {
}
