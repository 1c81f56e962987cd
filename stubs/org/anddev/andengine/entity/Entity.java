/*
 * Keeps the scene tree and each entity's values. Registered modifiers are only stored and never
 * applied here, unlike the engine, where each update of an entity advances its modifiers.
 */
package org.anddev.andengine.entity;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * Stand-in for the engine's Entity: a node of the scene tree with a position, scale, alpha and
 * colour, and the modifiers asked of it. Nothing is drawn.
 */
public class Entity {
    private Entity mParent;
    private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
    private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

    protected float mX;
    protected float mY;
    private float mScale = 1f;
    private float mAlpha = 1f;
    private float mRed = 1f;
    private float mGreen = 1f;
    private float mBlue = 1f;

    public Entity() {
    }

    public Entity(final float pX, final float pY) {
        this.mX = pX;
        this.mY = pY;
    }

    /** A child that still has a parent is refused: detach it, or set its parent to null, first. */
    public void attachChild(final Entity pEntity) {
        if (pEntity.mParent != null) {
            throw new IllegalStateException("pEntity already has a parent!");
        }
        pEntity.mParent = this;
        this.mChildren.add(pEntity);
    }

    public boolean detachChild(final Entity pEntity) {
        if (!this.mChildren.remove(pEntity)) {
            return false;
        }
        if (pEntity.mParent == this) {
            pEntity.mParent = null;
        }
        return true;
    }

    public void detachChildren() {
        for (final Entity child : this.mChildren) {
            if (child.mParent == this) {
                child.mParent = null;
            }
        }
        this.mChildren.clear();
    }

    public Entity getChild(final int pIndex) {
        return this.mChildren.get(pIndex);
    }

    public int getChildCount() {
        return this.mChildren.size();
    }

    public void setParent(final Entity pEntity) {
        this.mParent = pEntity;
    }

    public float getX() {
        return this.mX;
    }

    public float getY() {
        return this.mY;
    }

    public void setPosition(final float pX, final float pY) {
        this.mX = pX;
        this.mY = pY;
    }

    public void setScale(final float pScale) {
        this.mScale = pScale;
    }

    public void setAlpha(final float pAlpha) {
        this.mAlpha = pAlpha;
    }

    public float getBlue() {
        return this.mBlue;
    }

    public void setColor(final float pRed, final float pGreen, final float pBlue) {
        this.mRed = pRed;
        this.mGreen = pGreen;
        this.mBlue = pBlue;
    }

    public void registerEntityModifier(final IEntityModifier pEntityModifier) {
        this.mEntityModifiers.add(pEntityModifier);
    }
}
