/*
 * Saves named Bundles alongside a parent view state so they survive parceling. writeToParcel lays
 * out the parent state, an entry count, a key array and a Bundle array, and the private Parcel
 * constructor reads them back in that same order to rebuild the map; both CREATOR entry points go
 * through that constructor.
 */
package savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * 自定义 SavedState,继承自：AbsSavedState
 */
public class ExtendableSavedState extends AbsSavedState {
    //声明 Creator,用于创建本类对象
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
            //常用的序列化样板代码
            new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
                //实现 createFromParcel 方法,读取父类数据并给本类赋值
                @Nullable
                @Override
                public ExtendableSavedState createFromParcel(@NonNull Parcel in) {
                    //读取父类信息,并赋值给extendableSavedState
                    return new ExtendableSavedState(in, null);
                }

                @NonNull
                @Override
                public ExtendableSavedState createFromParcel(@NonNull Parcel in,
                                                             ClassLoader loader) {
                    // Passing the supplied loader lets the parent state's contents be unmarshalled
                    // with it; the one-argument variant passes null instead.
                    return new ExtendableSavedState(in, loader);
                }

                @NonNull
                @Override
                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }
            };
    //需要保存的信息
    @NonNull
    public final SimpleArrayMap<String, Bundle> states;

    /**
     * 构造本类对象,传递给父类
     */
    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        states = new SimpleArrayMap<>();
    }

    @NonNull
    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states="
                + states
                + "}";
    }

    /**
     * 读取本类数据,保存在parcel中
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // For example, two entries a→b1 and b→b2 are written as 2, then [a, b], then [b1, b2].
        int size = states.size();
        dest.writeInt(size);
        // 数组长度,根据states长度
        String[] keys = new String[size];
        Bundle[] values = new Bundle[size];
        // 把 ArrayMap 的key-value都存在2个数组
        for (int i = 0; i < size; i++) {
            keys[i] = states.keyAt(i);
            values[i] = states.valueAt(i);
        }
        dest.writeStringArray(keys);
        // Flag 0 writes the Bundles with no extra parcelable flags; their order matches keys, so
        // index i pairs them again on reading.
        dest.writeTypedArray(values, 0);
    }

    /**
     * 把父类的信息,赋值给本类
     */
    private ExtendableSavedState(@NonNull Parcel in, ClassLoader loader) {
        super(in, loader);
        // The count must be read first because the key and Bundle arrays are sized from it before
        // being filled.
        int size = in.readInt();
        String[] keys = new String[size];
        in.readStringArray(keys);
        Bundle[] values = new Bundle[size];
        in.readTypedArray(values, Bundle.CREATOR);

        // Sized to the entry count up front.
        states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            states.put(keys[i], values[i]);
        }
    }
}
