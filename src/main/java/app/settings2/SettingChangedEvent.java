package app.settings2;

/** One setting written from a settings screen: its name and new value. */
public final class SettingChangedEvent {
    private final String settingName;
    private final Object newValue;

    public SettingChangedEvent(String settingName, Object newValue) {
        this.settingName = settingName;
        this.newValue = newValue;
    }

    public String getSettingName() {
        return settingName;
    }

    public Object getNewValue() {
        return newValue;
    }
}
