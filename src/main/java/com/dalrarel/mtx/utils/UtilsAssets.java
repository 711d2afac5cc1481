package com.dalrarel.mtx.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;

/**
 * Texture loading helpers.
 */
public class UtilsAssets {

    public enum Filter {
        Linear_Linear
    }

    /**
     * Loads the internal file as a texture with the given min and mag filter.
     */
    public static Texture loadTexture(String path, Filter filter) {
        Texture texture = new Texture(Gdx.files.internal(path));
        if (filter == Filter.Linear_Linear) {
            texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        }
        return texture;
    }
}
