/*
 * Binds one section row from four inputs: a section, a shared observable holding the currently
 * selected section, a title and a subtitle. These drive the title, subtitle and action texts,
 * their colours and a loading indicator. Each setter stores its value, ORs one bit into
 * mDirtyFlags and requests a rebind. executeBindings then snapshots and clears the flags under the
 * lock and recomputes only the outputs whose input bits are set. The observable is registered
 * under local id 0, so a set on it marks bit 1 just as setSectionField does, and invalidateAll
 * sets bit 0x10, which makes every output recompute.
 */
package com.zenvaro.dalbevel.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenvaro.dalbevel.R;
import com.zenvaro.utils.TimeUtils;
import com.dalbevel.model.video.Section;
import com.dalbevel.widget.indicator.SLoadingIndicatorView;

public class SectionItemBinding3 extends SectionItemBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // With no id table, all five slots are filled from views tagged in the layout, which is
        // why each of them has its tag reset below.
        sViewsWithIds = null;
    }

    public SectionItemBinding3(DataBindingComponent dataBindingComponent, View root) {
        this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SectionItemBinding3(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        super(dataBindingComponent, root, 1, (ConstraintLayout) bindings[0], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[4], (SLoadingIndicatorView) bindings[2], (AppCompatTextView) bindings[1]);
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.loadingView.setTag(null);
        this.actionText.setTag(null);
        setRootTag(root);
        // Overwrites the -1 written above with 0x10 and schedules the first full bind, so the -1
        // never reaches executeBindings.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the sectionField registration made in setSectionField. No other observable
        // is registered, so any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onSectionChanged((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onSectionChanged(ObservableField<Section> sectionObservableField, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is the whole-value change an ObservableField reports on set. It marks bit
            // 1 so the selection colours and the loading indicator refresh, and returning true
            // tells the base class to schedule a rebind.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            // Bit 8 drives the title text and its visibility, which are both gated by mask 0x18
            // together with the invalidate bit.
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public void setSection(Section section) {
        this.section = section;
        synchronized (this) {
            // Bit 2 feeds both the play time (mask 0x12) and the selection and must-learn colours
            // (mask 0x13).
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the flags in one synchronized block means a setter running
            // during this pass sets a fresh bit and triggers another rebind instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Section section = this.section;
        String subtitle = this.subtitle;
        ObservableField<Section> sectionField = this.sectionField;
        String title = this.title;
        int subtitleColorRes = R.color.colorPrimary;
        int titleHidden = 1;
        int playTime;
        int noPlayTime;
        boolean notMustLearn;
        boolean isCurrent;
        int titleTextColor;
        int loadingVisibility;
        // 0x13 covers sectionField, section and the full-invalidate bit, because any of them can
        // change whether this row is current.
        if ((dirtyFlags & 0x13L) != 0L) {
            long sectionDirty = dirtyFlags & 0x12L;
            if (sectionDirty != 0L) {
                // A missing section or a null play time unboxes to 0, which later yields an empty
                // action text.
                playTime = ViewDataBinding.safeUnbox(section != null ? section.getPlayTime() : null);
                if (playTime == 0) {
                    noPlayTime = 1;
                } else {
                    noPlayTime = 0;
                }
                if (sectionDirty != 0L) {
                    if (noPlayTime != 0) {
                        // The high bits set here and below only record which branch was taken.
                        // Later steps use them to compute a value just when it will be used, such
                        // as formatting the play time only when it is non-zero.
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
            } else {
                playTime = 0;
                noPlayTime = 0;
            }
            boolean mustLearn = section != null ? section.getMustLearn() : false;
            Section currentSection;
            if (sectionField != null) {
                currentSection = sectionField.get();
            } else {
                currentSection = null;
            }
            notMustLearn = !mustLearn;
            if ((dirtyFlags & 0x13L) != 0L) {
                if (notMustLearn) {
                    dirtyFlags = dirtyFlags | 0x4000L | 0x400000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x2000L | 0x200000L;
                }
            }
            // the item is highlighted when it is the currently selected section
            if (currentSection != null) {
                // If there is no observable, or it holds null, no row is current.
                isCurrent = currentSection.equals(section);
            } else {
                isCurrent = false;
            }
            if ((dirtyFlags & 0x2000L) != 0L) {
                dirtyFlags |= isCurrent ? 64L : 32L;
            }
            if ((dirtyFlags & 0x200000L) != 0L) {
                dirtyFlags |= isCurrent ? 4096L : 2048L;
            }
            if ((dirtyFlags & 0x13L) != 0L) {
                long currentFlags;
                long colorFlags;
                if (isCurrent) {
                    currentFlags = dirtyFlags | 0x10000L;
                    colorFlags = 262144L;
                } else {
                    currentFlags = dirtyFlags | 0x8000L;
                    colorFlags = 131072L;
                }
                dirtyFlags = currentFlags | colorFlags;
            }
            // For the current row, the title takes colorPrimary and the loading indicator shows.
            // Otherwise the title gets a fixed colour constant and the indicator is GONE.
            titleTextColor = isCurrent ? ViewDataBinding.getColorFromResource(this.titleText, R.color.colorPrimary) : -1493172225;
            loadingVisibility = isCurrent ? View.VISIBLE : View.GONE;
        } else {
            isCurrent = false;
            titleTextColor = 0;
            playTime = 0;
            noPlayTime = 0;
            loadingVisibility = 0;
            notMustLearn = false;
        }
        long titleDirty = dirtyFlags & 0x18L;
        int titleEmpty;
        if (titleDirty != 0L) {
            if ("".equals(title)) {
                titleEmpty = 1;
            } else {
                titleEmpty = 0;
            }
            if (titleDirty != 0L) {
                if (titleEmpty != 0) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
        } else {
            titleEmpty = 0;
        }
        // Bit 0x80 was set only when the title is not the empty string, so null is tested only
        // then. Trace: "" gives titleEmpty 1 and stays hidden; null gives titleNull 1 and is
        // hidden; "Intro" gives 0 for both and is VISIBLE.
        int titleNull = (dirtyFlags & 0x80L) != 0L && title == null ? 1 : 0;
        // Action colour is resolved only for must-learn rows (bit 0x2000): colorPrimary when
        // current, otherwise the fixed constant.
        int actionColor = (dirtyFlags & 0x2000L) != 0L
                ? isCurrent ? ViewDataBinding.getColorFromResource(this.actionText, R.color.colorPrimary) : -1493172225 : 0;
        int subtitleTextColor;
        if ((dirtyFlags & 0x200000L) != 0L) {
            if (!isCurrent) {
                // Non-current must-learn rows switch the subtitle to another colour resource,
                // while current ones keep colorPrimary.
                subtitleColorRes = 2131100123;
            }
            subtitleTextColor = ViewDataBinding.getColorFromResource(this.subtitleText, subtitleColorRes);
        } else {
            subtitleTextColor = 0;
        }
        String formattedPlayTime = (dirtyFlags & 0x80000L) != 0L ? TimeUtils.formatDuration(playTime) : null;
        long titleVisibilityDirty = dirtyFlags & 0x18L;
        int titleVisibility;
        if (titleVisibilityDirty != 0L) {
            if (titleEmpty == 0) {
                titleHidden = titleNull;
            }
            if (titleVisibilityDirty != 0L) {
                dirtyFlags |= titleHidden != 0 ? 1024L : 512L;
            }
            titleVisibility = titleHidden != 0 ? View.GONE : View.VISIBLE;
        } else {
            titleVisibility = 0;
        }
        long colorDirty = 0x13L & dirtyFlags;
        int actionTextColor;
        if (colorDirty != 0L) {
            // Rows that are not must-learn override both the action and subtitle colours with one
            // fixed constant regardless of selection. So the isCurrent-based colours apply only to
            // must-learn rows.
            actionTextColor = notMustLearn ? 1946157055 : actionColor;
            if (notMustLearn) {
                subtitleTextColor = 1946157055;
            }
        } else {
            subtitleTextColor = 0;
            actionTextColor = 0;
        }
        long playTimeDirty = dirtyFlags & 0x12L;
        // A play time of 0 gives an empty string, so the action text clears rather than showing a
        // zero duration. Any other value shows TimeUtils.formatDuration of it.
        String playTimeText = playTimeDirty != 0L ? noPlayTime != 0 ? "" : formattedPlayTime : null;
        // flag 0x10 is only set by invalidateAll, so this runs on the first bind
        if ((0x10L & dirtyFlags) != 0L) {
            // The background is applied only when the full-invalidate bit is set, with every
            // argument at its default except one non-zero int. Title or section changes never
            // reapply it.
            background.drawable.binding.adapter.BackgroundBindingAdapter.setViewBackground(this.rootLayout, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null,
                    null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0,
                    null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, 570425344, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0,
                    0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null,
                    null, null, null, null);
        }
        if ((dirtyFlags & 0x18L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, title);
            this.titleText.setVisibility(titleVisibility);
        }
        if (colorDirty != 0L) {
            // Title, subtitle and action colours and the indicator visibility share the 0x13 mask,
            // so they are always written together.
            this.titleText.setTextColor(titleTextColor);
            this.subtitleText.setTextColor(subtitleTextColor);
            this.loadingView.setVisibility(loadingVisibility);
            this.actionText.setTextColor(actionTextColor);
        }
        if ((dirtyFlags & 0x14L) != 0L) {
            // The subtitle depends only on bit 4 and the full-invalidate bit, and a null subtitle
            // is passed to the adapter as is.
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
        if (playTimeDirty != 0L) {
            TextViewBindingAdapter.setText(this.actionText, playTimeText);
        }
    }

    @Override
    public void setSectionField(ObservableField<Section> sectionField) {
        // Registering under local id 0 routes later set calls on the observable to onFieldChange.
        // Passing a different instance replaces the earlier registration.
        updateRegistration(0, sectionField);
        this.sectionField = sectionField;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(96);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled;
        // These ids match the ones each setter passes to notifyPropertyChanged. An unknown id
        // returns false and leaves the flags untouched.
        if (73 == variableId) {
            setSection((Section) variable);
            handled = true;
        } else if (96 == variableId) {
            setSubtitle((String) variable);
            handled = true;
        } else if (76 == variableId) {
            setSectionField((ObservableField) variable);
            handled = true;
        } else {
            if (31 == variableId) {
                setTitle((String) variable);
                handled = true;
            } else {
                handled = false;
            }
        }
        return handled;
    }
}
