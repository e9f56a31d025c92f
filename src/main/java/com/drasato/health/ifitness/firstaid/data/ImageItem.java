/*
 * Groups drawable resource IDs into ten public int arrays, one per first-aid topic; a caller picks
 * an array and indexes it to get an image resource.
 */
package com.drasato.health.ifitness.firstaid.data;

import com.drasato.health.ifitness.firstaid.R;

/**
 * Mirrors ImageItem_h field for field: same ten array names, same lengths and same topic order, so
 * code can switch between the two classes and keep its indices.
 */
public class ImageItem {
	
	//东方版
	
	public static final int[] itemImageHeart = new int[]{
		R.drawable.eastern_myocardial_infarction,
		R.drawable.eastern_after_the_incident,
		R.drawable.eastern_cardiopulmonary,
	};
	
	/**
	 * Four entries, indices 0 to 3; an index past 3 throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] itemImageWounds = new int[]{
		R.drawable.eastern_hemorrhage,
		R.drawable.eastern_first_aid_stitches,
		R.drawable.eastern_after_a_bite,
		R.drawable.eastern_the_wound_dressing_rules,
	
	};
	
	/**
	 * Six entries covering immobilisation, head injury, wound, dislocation, strain and fracture
	 * images.
	 */
	public static final int[] itemImageBone = new int[]{
		R.drawable.eastern_imobilisation_of_fractures,
		R.drawable.eastern_craniocerebral_injury,
		R.drawable.eastern_wound,
		R.drawable.eastern_dislocation,
		R.drawable.eastern_strains,
		R.drawable.eastern_fractures
	};
	
	/**
	 * Entries go by the resource names, not the field name: epilepsy, sports injury, acute
	 * disease, cramp and sprain images, five in all.
	 */
	public static final int[] itemImageHead = new int[]{
		R.drawable.eastern_epilepsy,
		R.drawable.eastern_acute_sports_injury,
		R.drawable.eastern_acute_diseases,
		R.drawable.eastern_cramps,
		R.drawable.eastern_acute_sprains
		
	};
	
	public static final int[] itemImageEffects = new int[]{
		R.drawable.eastern_heartache,
		R.drawable.eastern_cardiovascular_emergencies,
		R.drawable.eastern_short_term_rest,
		R.drawable.eastern_asphyxia,
		R.drawable.eastern_severe_heat_stroke,
		R.drawable.eastern_the_high_fever,
		R.drawable.eastern_mild_heat_stroke
		
	};

	public static final int[] itemImagePoisoning = new int[]{
		R.drawable.eastern_malignant_hypersensitivity_reactions,
		R.drawable.eastern_food_poisoning,
		R.drawable.eastern_medication_related_conditions,
		R.drawable.eastern_acute_paraquat_poisoning,
		R.drawable.eastern_controlled_drugs_extensive_,
		R.drawable.eastern_acute_pesticide_poisoning,
		R.drawable.eastern_common_signs_of_poisoning
		
	};
	
	public static final int[] itemImageLife = new int[]{
		R.drawable.eastern_wounds,
		R.drawable.eastern_poisoning,
		R.drawable.eastern_drowning,
		R.drawable.eastern_electric_shock
	};
	/**
	 * Holds sports-emergency, chafing, black-eye and snake-bite images; four entries.
	 */
	public static final int[] itemImageBreathing = new int[]{
		R.drawable.eastern_sports_responding_to_emergencies,
		R.drawable.eastern_heat_chafing_atheletes_foot,
		R.drawable.eastern_black_eye,
		R.drawable.eastern_snake_bites
		
	};
	/**
	 * Six pregnancy and umbilical images, the same count as ImageItem_h.itemImageOther.
	 */
	public static final int[] itemImageOther = new int[]{
		R.drawable.eastern_during_gestation,
		R.drawable.eastern_cesarean_section,
		R.drawable.eastern_umbilical_cord_problems,
		R.drawable.eastern_umbilical_hernia,
		R.drawable.eastern_umbilical_cord_wrapping,
		R.drawable.eastern_miscarriage
	};
	public static final int[] itemImageScene = new int[]{
		R.drawable.eastern_lifesaving_priorities_,
		R.drawable.eastern_scene_assessment,
		R.drawable.eastern_scene_markers,
		R.drawable.eastern_received_bonus
	};
	
	
	

}
