/*
 * Immutable description of a named shape path with an index, a ShapeType and a hidden flag, which
 * toContent turns into a ShapeContent drawn for a layer.
 */
package shapes;

import com.airbnb.lottie.LottieDrawable;

import composition.LayerModel;

import content.Content;
import content.ShapeContent;

import animatable.ShapeType;

import layers.BaseLayer;

public class ShapePath implements MediaPageListener {
    private final String name;
    private final int index;
    private final ShapeType type;
    private final boolean hidden;

    public ShapePath(String name, int index, ShapeType type, boolean hidden){
        this.name = name;
                this.index = index;
                this.type = type;
                this.hidden = hidden;
    }

    /**
     * Builds a new ShapeContent for the given drawable and layer on every call, passing this path
     * itself; the layer model is not used.
     */
    @Override public Content toContent(
            LottieDrawable drawable, LayerModel layerModel, BaseLayer layer) {
        return new ShapeContent(drawable, layer, this);
    }

    public String getName() {
        return name;
    }

    public ShapeType getType() {
        return type;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override public String toString() {
        return "ShapePath{" + "name=" + name + ", index=" + index + '}';
    }
}
