package app.viewholder;

import app.model.ItemGroup;

import ab.quaritro.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Класс создает обьект view с содержимым который отличается от содержания дочерних обьектов.
 */


public class ParentViewHolder extends ExpandableHolder {
    private TextView titleView;
    private ImageView star1View;
    private ImageView star2View;
    private ImageView star3View;
    private TextView circleView;

    public ParentViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.parentTitle);
        circleView = itemView.findViewById(R.id.circle);
        star1View = itemView.findViewById(R.id.iv_star1);
        star2View = itemView.findViewById(R.id.iv_star2);
        star3View = itemView.findViewById(R.id.iv_star3);
    }

    public void bind(final ItemGroup itemGroup) {
        titleView.setText(itemGroup.getTitle());
        circleView.setBackgroundResource(itemGroup.getBackground());
        circleView.setText("" + itemGroup.getCode());
        // A recycled row starts again from three shown, empty stars.
        for (ImageView starView : new ImageView[]{star1View, star2View, star3View}) {
            starView.setVisibility(View.VISIBLE);
            starView.setImageResource(R.drawable.ic_star_grey);
        }
        // количество звёзд: -1 скрывает их, 1..3 закрашивает по порядку
        switch (itemGroup.getStars()) {
            case -1:
                star1View.setVisibility(View.GONE);
                star2View.setVisibility(View.GONE);
                star3View.setVisibility(View.GONE);
                break;
            case 3:
                star3View.setImageResource(R.drawable.ic_star_yellow);
            case 2:
                star2View.setImageResource(R.drawable.ic_star_yellow);
            case 1:
                star1View.setImageResource(R.drawable.ic_star_yellow);
                break;
            case 0:
            // Zero and any unlisted value leave the three stars empty.
            default:
                break;
        }
    }

}
