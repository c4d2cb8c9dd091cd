/*
 * Abstract base for a media entry: a key, display text, an optional label, enabled and writability
 * flags, and lists of resources, extras and options. Identity rests on the key alone, so two
 * entries with the same key are equal whatever else differs.
 */
package app.media;

import java.util.ArrayList;
import java.util.List;

public abstract class MediaItem {

    public static class Label {

        protected String text;

        public Label(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * These defaults apply only through the no-argument constructor; the full constructor
     * overwrites every field, lists included, with what it is given.
     */
    protected boolean enabled = true;
    protected List<Resource> resources = new ArrayList<Resource>();
    protected List<Object> extras = new ArrayList<Object>();
    protected List<Object> options = new ArrayList<Object>();

    protected String key;
    protected String name;
    protected String title;
    protected String subtitle;
    protected Writability writability;
    protected Label label;

    protected MediaItem() { }

    public Label getLabel() {
        return label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Resource getFirstResource() {
        // Returns null instead of throwing when the resource list is empty.
        return getResources().size() > 0 ? getResources().get(0) : null;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the list itself, so changes made by a caller show up in this item.
     */
    public List<Resource> getResources() {
        return resources;
    }

    /**
     * Returns this so setting a label can be chained onto construction.
     */
    public MediaItem withLabel(Label label) {
        this.label = label;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires the exact same class, so items of two different subclasses never compare equal
        // even with one key.
        if (o == null || getClass() != o.getClass())
            return false;

        MediaItem mediaItem = (MediaItem) o;
        // key must be non-null here and in hashCode, or a NullPointerException is thrown.
        if (!key.equals(mediaItem.key))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    protected MediaItem(final String key,
                        final String name,
                        final String title,
                        final String subtitle,
                        final boolean enabled,
                        final Writability writability,
                        final Label label,
                        final List<Resource> resources,
                        final List<Object> extras,
                        final List<Object> options) {
        this.key = key;
        this.name = name;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.writability = writability;
        this.label = label;
        this.resources = resources;
        this.extras = extras;
        this.options = options;
    }
}
