package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses;

/**
 * Holder for a name and a path; both fields are also public.
 */
public class EffectItem {
    public String path;

    public String getId() {
        return name;
    }

    public void setId(String name) {
        this.name = name;
    }

    public String name;
    public String getUrl() {
        return path;
    }

    public void setUrl(String path) {
        this.path = path;
    }

}
