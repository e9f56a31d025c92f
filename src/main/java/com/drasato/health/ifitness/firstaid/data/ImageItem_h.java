/*
 * Holds ten arrays of drawable resource IDs, one per first-aid topic, laid out like ImageItem with
 * the same field names, counts and order, so either class answers the same index with the matching
 * image.
 */
package com.drasato.health.ifitness.firstaid.data;

import com.drasato.health.ifitness.firstaid.R;

/**
 * Entries use the resource names without the eastern_ prefix; otherwise each position names the
 * same topic as in ImageItem.
 */
public class ImageItem_h {
	
	//西方版
	
	public static final int[] itemImageHeart = new int[]{
		R.drawable._myocardial_infarction,
		R.drawable._after_the_incident,
		R.drawable._cardiopulmonary,
	};
	
	public static final int[] itemImageWounds = new int[]{
		R.drawable._hemorrhage,
		R.drawable._first_aid_stitches,
		R.drawable._after_a_bite,
		R.drawable._the_wound_dressing_rules
		
	};
	
	public static final int[] itemImageBone = new int[]{
		R.drawable._imobilisation_of_fractures,
		R.drawable._craniocerebral_injury,
		R.drawable._wound,
		R.drawable._dislocation,
		R.drawable._strains,
		R.drawable._fractures
	};
	
	public static final int[] itemImageHead = new int[]{
		R.drawable._epilepsy,
		R.drawable._acute_sports_injury,
		R.drawable._acute_diseases,
		R.drawable._cramps,
		R.drawable._acute_sprains
		
	};
	
	/**
	 * The trailing comma after _mild_heat_stroke adds no element, so this array has seven entries,
	 * matching ImageItem.itemImageEffects.
	 */
	public static final int[] itemImageEffects = new int[]{
		R.drawable._heartache,
		R.drawable._cardiovascular_emergencies,
		R.drawable._short_term_rest,
		R.drawable._asphyxia,
		R.drawable._severe_heat_stroke,
		R.drawable._the_high_fever,
		R.drawable._mild_heat_stroke,
	};

	/**
	 * Seven poisoning and allergic-reaction images; position 3 is paraquat in both this class and
	 * ImageItem.
	 */
	public static final int[] itemImagePoisoning = new int[]{
		R.drawable._malignant_hypersensitivity_reactions,
		R.drawable._food_poisoning,
		R.drawable._medication_related_conditions,
		R.drawable._acute_paraquat_poisoning,
		R.drawable._controlled_drugs_extensive_,
		R.drawable._acute_pesticide_poisoning,
		R.drawable._common_signs_of_poisoning
		
	};
	
	/**
	 * Four emergency images: wounds, poisoning, drowning and electric shock.
	 */
	public static final int[] itemImageLife = new int[]{
		R.drawable._wounds,
		R.drawable._poisoning,
		R.drawable._drowning,
		R.drawable._electric_shock
	};
	public static final int[] itemImageBreathing = new int[]{
		R.drawable._sports_responding_to_emergencies,
		R.drawable._heat_chafing_atheletes_foot,
		R.drawable._black_eye,
		R.drawable._snake_bites
		
	};
	public static final int[] itemImageOther = new int[]{
		R.drawable._during_gestation,
		R.drawable._cesarean_section,
		R.drawable._umbilical_cord_problems,
		R.drawable._umbilical_hernia,
		R.drawable._umbilical_cord_wrapping,
		R.drawable._miscarriage
	};
	/**
	 * Four scene entries; the last, index 3, is _received_bonus.
	 */
	public static final int[] itemImageScene = new int[]{
		R.drawable._lifesaving_priorities_,
		R.drawable._scene_assessment,
		R.drawable._scene_markers,
		R.drawable._received_bonus
	};
	
	
	

}
