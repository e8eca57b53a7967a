package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses;

/**
 * Holder for a name and a path; both fields are also public.
 */
public class EffectItem {
    public String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String name;
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
