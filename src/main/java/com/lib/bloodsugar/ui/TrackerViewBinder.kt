/*
 * Turns the trends fragment's inflated view into a TrackerFragmentBinding by looking up each
 * required child by id, one after another, in a fixed order. Each lookup sits inside the previous
 * one's null-safe let, so the chain goes deeper only while every child so far has been found. The
 * mutable viewId is the only state shared across the chain: it is set just before each lookup, so
 * when a lookup returns null it still names the missing child. Included layouts are wrapped in
 * their own generated bindings. The finished binding is returned from the innermost block.
 */
package com.lib.bloodsugar.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.selredor.framework.view.NestedControllableScrollView
import com.selredor.framework.view.chart.pie.PieChartLayout
import com.lib.bloodsugar.view.TrackerChartLayout
import databinding.CommonBinding
import commonbinding.NoHistoryBinding
import heartrate.heartratemonitor.bloodpressure.R
import sugarbinding.HistoryItemBinding
import sugarbinding.TrackerFragmentBinding
import app.bmi.util.ViewFinder

/**
 * Binds the trends fragment's view. Every listed child must be present, otherwise the
 * resource name of the first missing one is reported.
 */
class TrackerViewBinder : (Fragment) -> TrackerFragmentBinding {
    /**
     * The result depends only on the fragment's current view hierarchy. The function keeps nothing
     * between calls, so it can be called again after the view is recreated. It either returns a
     * complete binding or throws. A half-filled binding is never produced.
     */
    override fun invoke(fragment: Fragment): TrackerFragmentBinding {
        // requireView throws IllegalStateException when the fragment has no view, for example
        // before onCreateView returns or after the view is destroyed. Call this only while the
        // view exists, such as in onViewCreated or later.
        val rootView: View = fragment.requireView()
        // viewId must be reassigned before each lookup, never after, because the exception at the
        // end reads it to name the missing child. For example, if chart_layout is found but
        // chart_pie is not, viewId still holds R.id.chart_pie and the message names that resource.
        // When you add a child, put the assignment immediately before its lookup, or a missing
        // view will be reported under the wrong name.
        var viewId = R.id.chart_layout
        (ViewFinder.findChildViewById(viewId, rootView) as TrackerChartLayout?)?.let { chartLayout ->
            viewId = R.id.chart_pie
            (ViewFinder.findChildViewById(viewId, rootView) as PieChartLayout?)?.let { chartPie ->
                viewId = R.id.cl_bottom
                (ViewFinder.findChildViewById(viewId, rootView) as ConstraintLayout?)?.let { clBottom ->
                    viewId = R.id.cl_statistics
                    (ViewFinder.findChildViewById(viewId, rootView) as ConstraintLayout?)?.let { clStatistics ->
                        viewId = R.id.iv_filter
                        (ViewFinder.findChildViewById(viewId, rootView) as AppCompatImageView?)?.let { ivFilter ->
                            viewId = R.id.ll_add
                            (ViewFinder.findChildViewById(viewId, rootView) as LinearLayout?)?.let { llAdd ->
                                viewId = R.id.ll_filter
                                (ViewFinder.findChildViewById(viewId, rootView) as LinearLayout?)?.let { llFilter ->
                                    viewId = R.id.llHistory
                                    (ViewFinder.findChildViewById(viewId, rootView) as LinearLayout?)?.let { llHistory ->
                                        viewId = R.id.ll_switch
                                        (ViewFinder.findChildViewById(viewId, rootView) as LinearLayout?)?.let { llSwitch ->
                                            viewId = R.id.ll_switch_puppet
                                            (ViewFinder.findChildViewById(viewId, rootView) as LinearLayout?)?.let { llSwitchPuppet ->
                                                viewId = R.id.llTrackerCommon
                                                // This child is an included layout, so it is found
                                                // as a plain View and then handed to
                                                // CommonBinding.bind. The null check here covers
                                                // only the include's root view. Whatever bind does
                                                // with the children inside the include is separate
                                                // from the viewId reporting.
                                                ViewFinder.findChildViewById<View>(viewId, rootView)?.let { llTrackerCommon ->
                                                    CommonBinding.bind(llTrackerCommon).let { commonBinding ->
                                                        viewId = R.id.scroll_view
                                                        (ViewFinder.findChildViewById(viewId, rootView) as NestedControllableScrollView?)?.let {
                                                                // Each cast uses a nullable target type, so a
                                                                // missing view gives null and the let is skipped. A
                                                                // view that exists but has a different class makes
                                                                // the cast throw ClassCastException. In that case
                                                                // the missing-view message below is not produced.
                                                                scrollView ->
                                                            viewId = R.id.tv_add
                                                            (ViewFinder.findChildViewById(viewId, rootView) as TextView?)?.let { tvAdd ->
                                                                viewId = R.id.tvAverage
                                                                (ViewFinder.findChildViewById(viewId, rootView) as AppCompatTextView?)?.let { tvAverage ->
                                                                    viewId = R.id.tv_average_num
                                                                    (ViewFinder.findChildViewById(viewId, rootView) as TextView?)?.let { tvAverageNum ->
                                                                        viewId = R.id.tv_chart
                                                                        (ViewFinder.findChildViewById(viewId, rootView) as TextView?)?.let { tvChart ->
                                                                            viewId = R.id.tv_chart_puppet
                                                                            (ViewFinder.findChildViewById(viewId, rootView) as TextView?)?.let { tvChartPuppet ->
                                                                                viewId = R.id.tv_filter
                                                                                (ViewFinder.findChildViewById(viewId, rootView) as TextView?)?.let { tvFilter ->
                                                                                    viewId = R.id.tvHistory
                                                                                    (ViewFinder.findChildViewById(viewId, rootView) as AppCompatTextView?)?.let { tvHistory ->
                                                                                        viewId = R.id.tv_max
                                                                                        (ViewFinder.findChildViewById(viewId, rootView) as TextView?)?.let { tvMax ->
                                                                                            viewId = R.id.tv_max_num
                                                                                            (ViewFinder.findChildViewById(viewId, rootView) as TextView?)?.let { tvMaxNum ->
                                                                                                viewId = R.id.tv_min
                                                                                                (ViewFinder.findChildViewById(viewId, rootView) as TextView?)?.let { tvMin ->
                                                                                                    viewId = R.id.tv_min_num
                                                                                                    (ViewFinder.findChildViewById(viewId, rootView) as TextView?)?.let { tvMinNum ->
                                                                                                        viewId = R.id.tv_plus
                                                                                                        (ViewFinder.findChildViewById(viewId, rootView) as TextView?)?.let { tvPlus ->
                                                                                                            viewId = R.id.tv_select_data
                                                                                                            (ViewFinder.findChildViewById(viewId, rootView) as TextView?)?.let { tvSelectData ->
                                                                                                                viewId = R.id.vHistoryF
                                                                                                                // The same history item layout is included three
                                                                                                                // times under different ids. Each copy gets its own
                                                                                                                // HistoryItemBinding, so the three rows can be
                                                                                                                // filled independently. This is the first of the
                                                                                                                // three.
                                                                                                                ViewFinder.findChildViewById<View>(viewId, rootView)?.let { vHistoryF ->
                                                                                                                    HistoryItemBinding.bind(vHistoryF).let { vHistoryFBinding ->
                                                                                                                        viewId = R.id.vHistoryS
                                                                                                                        // This is the second history row. It is bound
                                                                                                                        // separately from the first even though the layout
                                                                                                                        // is the same, because each include has its own view
                                                                                                                        // instance.
                                                                                                                        ViewFinder.findChildViewById<View>(viewId, rootView)?.let { vHistoryS ->
                                                                                                                            HistoryItemBinding.bind(vHistoryS).let { vHistorySBinding ->
                                                                                                                                viewId = R.id.vHistoryT
                                                                                                                                // This is the third history row. Together with the
                                                                                                                                // first two, it is passed to the binding in the
                                                                                                                                // order F, S, T.
                                                                                                                                ViewFinder.findChildViewById<View>(viewId, rootView)?.let { vHistoryT ->
                                                                                                                                    HistoryItemBinding.bind(vHistoryT).let { vHistoryTBinding ->
                                                                                                                                        viewId = R.id.v_line1
                                                                                                                                        // This divider is kept as a plain View with no cast,
                                                                                                                                        // so any view class with this id is accepted. Only
                                                                                                                                        // its absence stops the chain.
                                                                                                                                        ViewFinder.findChildViewById<View>(viewId, rootView)?.let { vLine1 ->
                                                                                                                                            viewId = R.id.v_lne2
                                                                                                                                            // This is the second divider. It is found under the
                                                                                                                                            // id v_lne2 and stored as vLine2. Renaming the id in
                                                                                                                                            // the layout would require changing this reference
                                                                                                                                            // too.
                                                                                                                                            ViewFinder.findChildViewById<View>(viewId, rootView)?.let { vLine2 ->
                                                                                                                                                viewId = R.id.v_nohistory_data
                                                                                                                                                // The empty-history placeholder is an included
                                                                                                                                                // layout, so it is wrapped in NoHistoryBinding in
                                                                                                                                                // the same way as the common section.
                                                                                                                                                ViewFinder.findChildViewById<View>(viewId, rootView)?.let { vNoHistoryData ->
                                                                                                                                                    NoHistoryBinding.bind(vNoHistoryData).let { vNoHistoryDataBinding ->
                                                                                                                                                        // the root view has to be a ConstraintLayout
                                                                                                                                                        rootView as ConstraintLayout
                                                                                                                                                        // The arguments are positional and must match the
                                                                                                                                                        // parameter order of TrackerFragmentBinding's
                                                                                                                                                        // constructor. To add a child, add both its lookup
                                                                                                                                                        // in the chain and its argument in the matching
                                                                                                                                                        // position. Returning here leaves the function, so
                                                                                                                                                        // the throw below runs only when some lookup in the
                                                                                                                                                        // chain returned null.
                                                                                                                                                        return TrackerFragmentBinding(
                                                                                                                                                            chartLayout,
                                                                                                                                                            chartPie,
                                                                                                                                                            ivFilter,
                                                                                                                                                            llAdd,
                                                                                                                                                            llFilter,
                                                                                                                                                            llSwitch,
                                                                                                                                                            llSwitchPuppet,
                                                                                                                                                            commonBinding,
                                                                                                                                                            scrollView,
                                                                                                                                                            tvAverageNum,
                                                                                                                                                            tvChart,
                                                                                                                                                            tvFilter,
                                                                                                                                                            tvMaxNum,
                                                                                                                                                            tvMinNum,
                                                                                                                                                            tvSelectData,
                                                                                                                                                            vHistoryFBinding,
                                                                                                                                                            vHistorySBinding,
                                                                                                                                                            vHistoryTBinding,
                                                                                                                                                            vLine1,
                                                                                                                                                            vLine2,
                                                                                                                                                            vNoHistoryDataBinding
                                                                                                                                                        )
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when one let was skipped because its lookup returned null. At
        // that point viewId holds the id of that child, and getResourceName turns it into a
        // readable resource name for the message. For example, if tv_max_num is missing, the chain
        // stops there and the message contains the resource name of tv_max_num, not of any child
        // looked up earlier or later.
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(viewId)}")
    }
}
