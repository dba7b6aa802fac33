/*
 * Event carrying a FinishType and a public timestamp field; it reports macro type 11.
 */
package alnovio;

	public class FinishEvent extends Event {


		public FinishEvent( FinishType type ) {
			super( type );
			
		}


		@Override
		public int getMacroType2() {
			return 11;
		
		}

		@Override
		public Enum getType() {
			return getType7();
		}

		public FinishType getType7() {
			return (FinishType)type;
		}



		public long timestamp;
	
	}
