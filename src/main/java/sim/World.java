/*
 * Keeps the field and 25 teams in static fields filled by the constructor. getActiveTeams counts
 * the active teams and update advances only the active ones; getActiveTeams requires the
 * constructor to have run.
 */
package sim;

public class World {
	public static Field field;
	public static Team[] team;
	
	public World() {
		field = new Field();
		team = new Team[25];
		for (int i=0; i<25; i++) {
			team[i] = new Team("G" + i);
		}
	}
	
	public static void finish(PhysBardo b) {
	}
	
	public static int getActiveTeams() {
		int cnt = 0;
		for (int i=0; i<team.length; i++) {
			if (team[i].active) cnt++;
		}
		return cnt;
	}
	
	public static void main(String[] args) {
		World w = new World();
		System.out.println(w);
	}
	
	public static void update() {
		if (team == null)
			return;
		for (int i=0; i<team.length; i++) {
			if (team[i] == null || !team[i].active)
				continue;
			team[i].update();
		}
	}
}
