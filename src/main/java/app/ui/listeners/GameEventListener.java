/*
 * Base listener with empty default handlers, so subclasses override only the events they need.
 */
package app.ui.listeners;

public abstract class GameEventListener{
    public void onResume(){};
    public void onStart(){};
    public void onEvent(GameEvent event){};
    public void onStop(){};
    public void onReset(){};
    public void onSelect(){};
    public void onCancel(){};
}
