/*
 * Builds one horizontal row of table cells from an inclusive index range of a StatsGroup and
 * appends each cell to rowFrame, an inflated LinearLayout. Layout ids, view ids, widths and the
 * logo resolver all live in public static fields shared by every row, so they must be set before a
 * row is constructed or populated. populateRow and populateStandingsRow each pick a layout, width
 * and background per stat, then set either text or a logo. Logos load either through Picasso with
 * LOGO_RESOLVER or through ThumbnailCache, which calls back on the row's handler. Neither populate
 * method clears rowFrame, so a second call on the same row adds a second set of cells.
 */
package com.belravel.common.android.ui.tablet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.SizeReportingView;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.tablet.SortStat;
import com.belravel.common.android.util.tablet.StatsGroup;

import java.util.ArrayList;

/**
 * Row view for tablet stat tables; the populate methods and setLogo read context and handler,
 * which only the single-argument constructor assigns.
 */
public class StatsGroupStatRow extends FrameLayout {

    /**
     * NUMBER_POS narrows columns before the primary column, AFL_NUMBER_POS draws column 0 as a
     * colored bold badge, and the other values take the default path in populateRow.
     */
    public enum StatType{NUMBER_POS, SEASON, STANDING, PLAYER_CARD, AFL_NUMBER_POS}

    public LinearLayout rowFrame;
    public TextView textView;

    public Handler handler;

    /**
     * A value of zero in RES_LAYOUT_PRIMARY_CELL_PLAYER_CARD turns off the player card layout,
     * because populateRow uses it only when it is greater than zero.
     */
    public static int  RES_LAYOUT;
    public static int  RES_LAYOUT_CELL;
    public static int  RES_LAYOUT_PRIMARY_CELL;
    public static int  RES_LAYOUT_PRIMARY_CELL_PLAYER_CARD;
    public static int  RES_ID_CELL_TEXT_NORMAL;
    public static int  RES_ID_CELL_TEXT_BOLD;
    public static int  RES_ID_PLAYER_CARD_POSITION;

    public static int  RES_LAYOUT_CELL_SB;
    public static int  CELL_WIDTH_SB;

    public static int CELL_WIDTH;
    public static int CELL_WIDTH_SMALL;
    public static int CELL_WIDTH_LARGE;
    public static int CELL_WIDTH_OPPONENT;
    public static int CELL_WIDTH_SORTA_SMALL;
    public static int RES_ID_CELL_ICON;
    /**
     * Maps a stat value to a logo URL; it must be set before any LOGO stat is rendered, since both
     * logo paths call it without a null check.
     */
    public static LogoResolver LOGO_RESOLVER;

    private ViewFormatter format = new ViewFormatter();

    private Context context;

    /**
     * ARGB white with alpha 0xC0, about 75% opaque; being static, a change through
     * setSelectedColor affects every row populated afterwards.
     */
    private static int SHADED_CELL_COLOR = 0xC0FFFFFF;

    /**
     * When useCustomBGColor is true, customBGColor wins over any column shading;
     * selectedColCustomBGColor applies only to the shaded column and only when the custom color is
     * off.
     */
    public boolean useCustomBGColor;
    public int customBGColor;
    public boolean useCustomSelectedColBGColor;
    public int selectedColCustomBGColor;


    /**
     * The no-argument Handler binds to the calling thread's Looper, so this constructor should run
     * on the UI thread for the thumbnail callbacks to land there.
     */
    public StatsGroupStatRow(Context context)
    {
        this(context,null);
        this.context = context;
        handler = new Handler();
    }

    /**
     * Inflates RES_LAYOUT straight away, so that static must be set before any row is created; it
     * reads the field directly and not through getLayoutId.
     */
    public StatsGroupStatRow(Context context, AttributeSet attributes)
    {
        super(context,attributes);

        rowFrame = (LinearLayout)View.inflate(context,RES_LAYOUT,null);
        super.addView(rowFrame);
    }

    protected int getLayoutId() {
        return RES_LAYOUT;
    }

    /**
     * Returns a new list of rowFrame's children in display order, including any rank view that
     * populateStandingsRow inserted.
     */
    public ArrayList<View> getChildCells()
    {
        ArrayList<View> children = new ArrayList<View>();
        for (int i=0; i<rowFrame.getChildCount(); i++)
            children.add(rowFrame.getChildAt(i));

        return children;
    }

    /**
     * Each primary cell is a SizeReportingView that reports its size to sizeListener; all other
     * cells are inflated from RES_LAYOUT_CELL and given a fixed width.
     */
    public void populateRow(StatType table_stat_type, StatsGroup stats_group, int first_index, int last_index, int primary_column_index, boolean all_children_clickable, int column_position_to_shade, boolean draw_alternate_color, SizeReportingView.SizeReportListener sizeListener)
    {
        // Declared outside the loop so that the player card cell made in one iteration is still
        // available to the next iteration, which fills it in.
        View cell = null;
        int player_id_card_position = -1;
        boolean player_card_placeholder_populated = false;

        for (int i = first_index; i<=last_index; i++)
        {
            SortStat stat = stats_group.get(i);

            // Example: primary_column_index 2 with a PLAYER_CARD stat at 2 makes the card cell;
            // stat 3 then fills that card and is skipped through continue, and stat 4 is laid out
            // normally again.
            if( i == primary_column_index && !player_card_placeholder_populated ) {
                if( stat.type == SortStat.Type.PLAYER_CARD && RES_LAYOUT_PRIMARY_CELL_PLAYER_CARD > 0 ) {
                    cell = new SizeReportingView(context, RES_LAYOUT_PRIMARY_CELL_PLAYER_CARD, sizeListener);
                    player_id_card_position = i;
                    player_card_placeholder_populated = true;
                } else {
                    cell = new SizeReportingView(context,RES_LAYOUT_PRIMARY_CELL, sizeListener);
                }
            }
            // the stat right after the player card fills the card's position and logo instead of its own cell
            else if( player_card_placeholder_populated ) {
                if( i == player_id_card_position+1 ) {
                    format.formatTextView(cell, RES_ID_PLAYER_CARD_POSITION, stat.value);
                    // Uses stat.url as is, unlike LOGO cells, which pass the value through
                    // LOGO_RESOLVER.
                    setLogo(cell, stat.url);
                    player_card_placeholder_populated = false;
                }
                continue;
            } else {
                // The order of checks matters: a value "vs BOS" gets CELL_WIDTH_OPPONENT even if
                // its width is "S", and stat.width is consulted only after the NUMBER_POS rule.
                cell = View.inflate(context,RES_LAYOUT_CELL,null);

                int cell_width;

                if( stat.value != null && ( stat.value.startsWith("@") || stat.value.startsWith("vs")) )
                    cell_width = CELL_WIDTH_OPPONENT;
                else if( table_stat_type == StatType.NUMBER_POS && i < primary_column_index )
                    cell_width = CELL_WIDTH_SMALL;
                else if( "S".equals(stat.width) )
                    cell_width = CELL_WIDTH_SORTA_SMALL;
                else if( "L".equals(stat.width) )
                    cell_width = CELL_WIDTH_LARGE;
                else
                    cell_width = CELL_WIDTH;

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cell_width,LayoutParams.MATCH_PARENT);
                // The margins are in pixels and leave a 1 pixel strip above and below each cell.
                params.bottomMargin = 1;
                params.topMargin = 1;
                params.gravity = Gravity.CENTER_VERTICAL;

                cell.setLayoutParams(params);
            }

            // Every cell gets a background here, transparent by default, so a recycled look from
            // the layout never shows through.
            if( useCustomBGColor )
            {
                cell.setBackgroundColor(customBGColor);
            }
            else if( i == column_position_to_shade )
            {
                if( useCustomSelectedColBGColor )
                    cell.setBackgroundColor(selectedColCustomBGColor);
                else
                    cell.setBackgroundColor(SHADED_CELL_COLOR);
            }
            else
            {
                cell.setBackgroundColor(0x00000000);
            }

            // LOGO cells get no text; if the layout lacks RES_ID_CELL_ICON the cell stays empty.
            // Other stats set their text in the bold view for the primary column and in the normal
            // view otherwise.
            if( stat.type.equals(SortStat.Type.LOGO) )
            {
                ImageView icon = (ImageView) cell.findViewById(RES_ID_CELL_ICON);

                if( icon != null )
                {
                    icon.setVisibility(View.VISIBLE);
                    Picasso.get().load(LOGO_RESOLVER.getLogoUrl(stat.value)).into(icon);
                }
            }
            else if( table_stat_type == StatType.AFL_NUMBER_POS && i == 0 )
            {
                // stat.color must be a string Color.parseColor accepts, such as "#RRGGBB", or the
                // call throws.
                TextView bold_text = (TextView) cell.findViewById(RES_ID_CELL_TEXT_BOLD);
                bold_text.setText(stat.value);
                bold_text.setBackgroundColor(Color.parseColor(stat.color));
                bold_text.setTextColor(Color.parseColor("#FFFFFF"));
                bold_text.setVisibility(View.VISIBLE);

                TextView normal_text = (TextView) cell.findViewById(RES_ID_CELL_TEXT_NORMAL);
                normal_text.setVisibility(View.GONE);
            }
            else
            {
                ((TextView)cell.findViewById(i == primary_column_index ? RES_ID_CELL_TEXT_BOLD : RES_ID_CELL_TEXT_NORMAL)).setText(stat.value);
            }
            // The player card's following stat never reaches this line, because its card cell was
            // already added in the previous iteration.
            rowFrame.addView(cell);
        }

        //if this is the first column with numbers, add padding
        if(primary_column_index == 0)
        {
            // Converts 10 dp and 5 dp to pixels for the current density; at density 2.0 this
            // yields 20 and 10 pixels.
            int paddingLeft = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            int paddingRight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
            rowFrame.setPadding(paddingLeft, 0, paddingRight, 0);
        }
    }

    /**
     * Same as the full overload with sbUrl set to null.
     */
    public void populateStandingsRow(StatsGroup stats_group, int first_index, int last_index, int primary_column_index, boolean isBold, boolean all_children_clickable, int column_position_to_shade, boolean draw_alternate_color, int rank)
    {
        populateStandingsRow( stats_group, first_index, last_index, primary_column_index, isBold, all_children_clickable, column_position_to_shade, draw_alternate_color, rank, null);
    }

    /**
     * Builds a standings row: SB stats are skipped, the primary column wraps its content, other
     * cells use CELL_WIDTH, and each cell is tagged with its stat.index.
     */
    public void populateStandingsRow(StatsGroup stats_group, int first_index, int last_index, int primary_column_index, boolean isBold, boolean all_children_clickable, int column_position_to_shade, boolean draw_alternate_color, int rank, final String sbUrl)
    {
        for (int i = first_index; i<=last_index; i++)
        {
            SortStat stat = stats_group.get(i);
            if( stat.type == SortStat.Type.SB )
                continue;

            View cell = null;
            if (i == primary_column_index)
            {
                cell = View.inflate(context,RES_LAYOUT_PRIMARY_CELL,null);
            }
            else if( stat.type == SortStat.Type.SB )
            {
                if(RES_LAYOUT_CELL_SB > 0 ) {
                    cell = View.inflate(context,RES_LAYOUT_CELL_SB,null);
                } else {
                    cell = View.inflate(context,RES_LAYOUT_CELL,null);
                }
            }
            else {
                cell = View.inflate(context,RES_LAYOUT_CELL,null);
            }

            boolean sb = stat.type == SortStat.Type.SB && RES_LAYOUT_CELL_SB > 0;

            // The height comes from CELL_WIDTH_SB when it is positive; with CELL_WIDTH_SB at 0 the
            // cells match the parent's height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(i == primary_column_index ? LinearLayout.LayoutParams.WRAP_CONTENT : (sb ? CELL_WIDTH_SB : CELL_WIDTH),CELL_WIDTH_SB > 0 ? CELL_WIDTH_SB :LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_VERTICAL;

            cell.setLayoutParams(params);

            // The rank view is inserted ahead of the first cell only when the range starts at
            // index 0; it is 20 dp wide, and a rank of 0 hides it with GONE while keeping it in
            // the row.
            if( i == 0 )
            {
                int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
                FontTextView rank_number = new FontTextView(context);
                LinearLayout.LayoutParams rank_layout_params = new LinearLayout.LayoutParams(padding,LinearLayout.LayoutParams.WRAP_CONTENT);
                rank_layout_params.gravity = Gravity.CENTER_VERTICAL;
                rank_number.setLayoutParams(rank_layout_params);
                rank_number.setText(String.valueOf(rank));
                rank_number.setTextColor(Color.BLACK);
                rank_number.setGravity(Gravity.CENTER);

                rank_number.setVisibility(rank == 0 ? View.GONE : View.VISIBLE);

                rowFrame.addView(rank_number);
            }

            if (stat.type == SortStat.Type.LOGO)
            {
                // Tagged the same way as text cells, so a caller can map any cell back to its stat
                // through getTag.
                setLogo(cell,stat);
                cell.setTag( stat.index );
                rowFrame.addView(cell);
            }
            else
            {
                TextView normal_text = (TextView) cell.findViewById(RES_ID_CELL_TEXT_NORMAL);
                TextView bold_text = (TextView) cell.findViewById(RES_ID_CELL_TEXT_BOLD);

                // isBold chooses which of the two text views shows; the null checks let a cell
                // layout carry only one of the two ids.
                if (isBold)
                {
                    if( bold_text != null ) {
                        bold_text.setText(stat.value);
                        bold_text.setVisibility(View.VISIBLE);
                    }

                    if( normal_text != null )
                        normal_text.setVisibility(View.GONE);

                } else {
                    if( normal_text != null ) {
                        normal_text.setText(stat.value);
                        normal_text.setVisibility(View.VISIBLE);
                    }

                    if( bold_text != null )
                        bold_text.setVisibility(View.GONE);
                }

                cell.setTag( stat.index );

                rowFrame.addView(cell);
            }
        }

        //if this is the first column with numbers, add padding
        if(primary_column_index == 0)
        {
            int paddingLeft = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            int paddingRight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
            rowFrame.setPadding(paddingLeft, 0, paddingRight, 0);
        }
    }

    /**
     * Resolves the logo URL from the stat's value before loading it.
     */
    private void setLogo(View row, SortStat stat)
    {
        setLogo( row, LOGO_RESOLVER.getLogoUrl(stat.value) );
    }

    /**
     * A cached bitmap is applied at once; otherwise the retrieval runs through ThumbnailCache with
     * logoView passed as the cookie, so the callback updates the same ImageView.
     */
    private void setLogo(View row, String url)
    {
        final ImageView logoView = (ImageView) row.findViewById(RES_ID_CELL_ICON);

        if (ThumbnailCache.containsImageForUrl(url))
        {
            format.formatImageView(logoView, ThumbnailCache.cachedImageForUrl(url));
            logoView.setVisibility(View.VISIBLE);
        }
        else
        {
            ThumbnailCache.retreiveImage(handler, url, new ImageCache.ImageCacheListener()
            {
                @Override
                public void onImageRetreived(String url, final Bitmap image, Object cookie)
                {
                    // The instanceof test also rejects a null cookie, so the null check adds
                    // nothing to it.
                    if (cookie != null && cookie instanceof ImageView)
                    {
                        final ImageView imageView = (ImageView) cookie;
                        imageView.setImageBitmap(image);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }

            }, logoView);
        }
    }

    /**
     * Changes the shading for every row drawn after the call; rows already populated keep the
     * color they were given.
     */
    public static void setSelectedColor(int selected_color) {
        SHADED_CELL_COLOR = selected_color;
    }

    /**
     * Supplies logo URLs from stat values for LOGO cells.
     */
    public interface LogoResolver
    {
        String getLogoUrl(String name);
    }
}
