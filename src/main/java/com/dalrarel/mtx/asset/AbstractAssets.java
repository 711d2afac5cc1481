package com.dalrarel.mtx.asset;

import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;

/**
 * Owns the asset manager and listens to its loading errors.
 */
public abstract class AbstractAssets implements AssetErrorListener {

    private final AssetManager assetManager = new AssetManager();

    public AbstractAssets() {
        assetManager.setErrorListener(this);
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }
}
