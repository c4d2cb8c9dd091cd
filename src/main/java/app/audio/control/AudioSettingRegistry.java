/*
 * Collects a fixed group of setting types into one static set. The set holds the seventeen nested
 * classes declared below. Each of them adds no members and only inherits from a setting class in
 * this package or from a base in app.setting, so they differ from their parents and from each
 * other only by type.
 */
package app.audio.control;

import java.util.HashSet;
import java.util.Set;

import app.setting.SettingBase;
import app.setting.SettingItemBase;
import app.setting.SettingItemMarker;
import app.setting.SettingNode;

public class AudioSettingRegistry {

    /**
     * Filled once at class load through an anonymous HashSet subclass with an instance
     * initializer. The element type requires every added class to be a SettingBase subtype, so the
     * app.setting bases used below must extend it. The set is public and mutable, and its
     * iteration order does not follow the order of the add calls.
     */
    public static Set<Class<? extends SettingBase>> settingClasses = new HashSet<Class<? extends SettingBase>>() {
        {
            add(ChannelSettingType.class);
            add(VolumeDbStateAlt.class);
            add(MuteStateAlt.class);
            add(ChannelStateAlt.class);
            add(ChannelStateTag.class);
            add(VolumeStateAlt.class);
            add(VolumeDbStateTag.class);
            add(ModeStateTag.class);
            add(MuteStateTag.class);
            add(VolumeStateTag.class);
            add(LoudnessStateTag.class);
            add(PlaceholderSettingB.class);
            add(PlaceholderSettingA.class);
            add(MuteSettingVariant.class);
            add(VolumeDbSettingVariant.class);
            add(VolumeSettingVariant.class);
            add(LoudnessSettingVariant.class);
        }
    };

    public static class LoudnessSettingVariant extends LoudnessSetting {

    }

    public static class VolumeSettingVariant extends VolumeSetting {

    }

    public static class VolumeDbSettingVariant extends VolumeDbSetting {

    }

    public static class MuteSettingVariant extends MuteSetting {

    }

    public static class PlaceholderSettingA extends SettingItemBase {

    }

    public static class PlaceholderSettingB extends SettingItemBase {

    }

    public static class LoudnessStateTag extends SettingNode {

    }

    public static class MuteStateTag extends SettingNode {

    }

    public static class VolumeStateAlt extends SettingNode {

    }

    public static class VolumeDbStateAlt extends SettingNode {

    }

    public static class VolumeStateTag extends SettingNode {

    }

    public static class VolumeDbStateTag extends SettingNode {

    }

    public static class MuteStateAlt extends SettingNode {

    }

    public static class ModeStateTag extends SettingNode {

    }

    public static class ChannelStateTag extends SettingNode {

    }

    public static class ChannelStateAlt extends SettingNode {

    }

    public static class ChannelSettingType extends SettingItemMarker {

    }
}
